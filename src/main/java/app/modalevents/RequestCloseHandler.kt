/*
 * What a modal's close request is sent through: the event dispatcher, the context and the modal.
 */
package app.modalevents

class RequestCloseHandler(val eventDispatcher: Any, val context: Any, val view: Any)
