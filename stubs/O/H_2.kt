// Stand-in for the camera library's camera transform info of an edge.
package O

class H_2
