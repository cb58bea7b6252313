// Stand-in for androidx.core's PathParser.PathDataNode (minified E.f_2; its constructors are not public there):
// a path command letter and its numbers.
package E

class f_2(@JvmField var mType: Char, @JvmField var mParams: FloatArray) {
    constructor(node: f_2) : this(node.mType, node.mParams.copyOf())
}
