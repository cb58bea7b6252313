// Stand-in for the datatransport message that a copied Firebase protobuf encoder encodes (minified K1.a_2).
package K1;

public class a_2 {}
