// Stand-in for RecyclerView's ChildHelper.Bucket (minified n2.i1): one bit per child, set for hidden children.
// b(index) counts set bits before index, d(index) reads a bit, e(index, value) inserts one, f(index) removes one.
package n2;

import java.util.BitSet;

public class i1 {
    private BitSet bits = new BitSet();

    public int b(int index) {
        return bits.get(0, Math.max(index, 0)).cardinality();
    }

    public boolean d(int index) {
        return bits.get(index);
    }

    public void e(int index, boolean value) {
        BitSet shifted = new BitSet();
        for (int i = bits.nextSetBit(0); i >= 0; i = bits.nextSetBit(i + 1)) {
            shifted.set(i < index ? i : i + 1);
        }
        if (value) shifted.set(index);
        bits = shifted;
    }

    public boolean f(int index) {
        boolean was = bits.get(index);
        BitSet shifted = new BitSet();
        for (int i = bits.nextSetBit(0); i >= 0; i = bits.nextSetBit(i + 1)) {
            if (i != index) shifted.set(i < index ? i : i - 1);
        }
        bits = shifted;
        return was;
    }
}
