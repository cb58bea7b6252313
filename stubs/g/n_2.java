// Stand-in for a minified serial executor (g.n_2) as a copied library task calls it: a() runs the next task.
package g;

public interface n_2 {
    void a();
}
