// Stand-in for the camera library's graph events: j and l_2 are state changes, k_2 asks for a restart.
package G

open class n_2

class j : n_2()

class l_2 : n_2()

class k_2 : n_2()
