// Stand-in for the data transport runtime's uploader, with the providers it is made from.
package upload

class UploadTask(val executor: Any?, val creationContext: Any?, val scheduler: Any?, val eventStore: Any?, val clientHealth: Any?, val kind: Int)
