// Stand-in for the camera library's thread set a capture processor runs on.
package E

class x_2
