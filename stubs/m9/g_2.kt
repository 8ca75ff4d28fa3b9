// Stand-in for the web view plug-in's pigeon codec bound to its registrar.
package m9

import unnamed.DefaultMessageCodec

class g_2(@JvmField val a: Any?) : DefaultMessageCodec(5)
