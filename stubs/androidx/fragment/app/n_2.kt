// Stand-in for the fragment library's transition record; o tells whether it is a pop.
package androidx.fragment.app

class n_2(@JvmField val o: Boolean)
