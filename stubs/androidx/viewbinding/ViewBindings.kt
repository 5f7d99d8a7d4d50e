// Stand-in for androidx.viewbinding:viewbinding, which no registry here serves. It holds only the
// call that the views make, written from their use of it.
package androidx.viewbinding

import android.view.View
import android.view.ViewGroup

object ViewBindings {
    /** The view with this id below rootView, not rootView itself, or null when there is none. */
    @JvmStatic
    fun <T : View> findChildViewById(rootView: View, id: Int): T? {
        if (rootView !is ViewGroup) return null
        for (index in 0 until rootView.childCount) {
            rootView.getChildAt(index).findViewById<T>(id)?.let { return it }
        }
        return null
    }
}
