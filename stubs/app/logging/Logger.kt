// Stand-in for the logger type app.page.BaseDelegate's copied host form names (see app/component).
package app.logging

interface Logger
