// Stand-in for the analytics SDK's Android config.
package androidsdk

class AndroidConfig : sdk.SdkConfig()
