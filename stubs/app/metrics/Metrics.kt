// Stand-in for the metrics type app.page.BaseDelegate's copied host form names (see app/component).
package app.metrics

interface Metrics
