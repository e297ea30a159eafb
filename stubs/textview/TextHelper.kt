// Stand-in for AndroidX's text view helper.
package textview

import android.widget.TextView

class TextHelper(val view: TextView)
