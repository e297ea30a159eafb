// Stand-in for AndroidX's accessibility view command.
package viewcmd

import android.view.View

interface ViewCommand {
    fun dismissPopup(view: View?): Boolean
}
