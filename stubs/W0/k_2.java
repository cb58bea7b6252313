// Stand-in for a minified Play Billing / RevenueCat type (W0.k_2) that a BillingWrapper callback takes.
package W0;

public class k_2 {}
