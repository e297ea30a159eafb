// Stand-in for the analytics SDK: its instance with the survey manager, its config with logger and integrations, and an integration.
package sdk

interface Integration {
    fun onRemoteConfig()
}

class SdkLogger {
    val warnings = mutableListOf<String>()

    fun warn(message: String) {
        warnings += message
    }
}

open class SdkConfig {
    val logger = SdkLogger()
    val integrationsLock = Any()
    val integrations = mutableListOf<Integration>()
}

class SdkInstance(private val surveys: surveys.SurveyManager?) {
    fun surveyManager(): surveys.SurveyManager? = surveys
}
