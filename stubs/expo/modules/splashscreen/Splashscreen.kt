// Stand-in for Expo's splash screen options.
package expo.modules.splashscreen

class SplashScreenOptions(val duration: Long = 400L)
