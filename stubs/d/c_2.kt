// Stand-in for a minified helper (d.c_2) that R8 left in MediatorLiveData's source loop right before a throw:
// j(source) stood for Source.plug(), whose class was stripped, so it does nothing.
package d

object c_2 {
    @JvmStatic
    fun j(value: Any?) {}
}
