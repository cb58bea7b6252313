// Stand-ins for Firebase's executor qualifier annotations (minified b3: a_2 Background, b_2 Blocking,
// c_2 Lightweight, d_2 UiThread).
package b3

annotation class a_2
annotation class b_2
annotation class c_2
annotation class d_2
