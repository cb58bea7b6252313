// Stand-in for a minified Play Billing / RevenueCat type (W0.c_2) that RevenueCat's canMakePayments callback takes.
package W0;

public class c_2 {}
