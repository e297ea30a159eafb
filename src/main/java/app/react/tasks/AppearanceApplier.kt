/*
 * Applies a color scheme name when run: kind 0 sends a numeric mode derived from the name to
 * l.n.m, and any other kind passes the raw name to AppearanceModule.a.
 */
package app.react.tasks

import com.facebook.react.modules.appearance.AppearanceModule

class AppearanceApplier : Runnable {

	private val kind: Int
	private val themeName: String

	constructor(themeName: String, kind: Int) {
		this.kind = kind
		this.themeName = themeName
	}

	override fun run() {
		when (kind) {
			0 -> {
				// Map the scheme name to a mode value; any other name gives -1
				val parent_appearance = when (themeName) {
					"light" -> 1
					"dark" -> 2
					else -> -1
				}

				l.n.m(parent_appearance)
			}
			else -> {
				AppearanceModule.a(themeName)
			}
		}
	}
}
