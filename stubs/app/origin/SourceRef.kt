// Stand-in for the source type of app.page.BaseDelegate's copied SourceRef form (see app/component).
package app.origin

interface SourceRef
