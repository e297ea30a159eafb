// Stand-in for a minified configuration helper: takes the font weight adjustment out of a configuration.
package S0

import android.content.res.Configuration

object b_2 {
    @JvmStatic fun t(config: Configuration) {
        config.fontWeightAdjustment = 0
    }
}
