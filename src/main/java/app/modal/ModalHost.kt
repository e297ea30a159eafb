/*
 * A modal and what closes it when back is pressed.
 */
package app.modal

class ModalHost(val viewId: Int, var onRequestClose: Any? = null)
