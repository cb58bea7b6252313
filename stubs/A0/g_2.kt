// Stand-in for androidx.savedstate's SavedStateRegistry (minified A0.g_2) as a copied lifecycle observer calls it:
// d() stands for runOnNextRecreation(OnRecreation), whose target class is package-private in
// lifecycle-viewmodel-savedstate, so here it does nothing.
package A0

class g_2 {
    fun d() {}
}
