// Stand-in for the analytics SDK's survey manager.
package surveys

class SurveyManager(val surveys: List<Any>) {
    val lock = Any()
}
