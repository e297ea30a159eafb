// Stand-in for expo-notifications' channel provider (Android notification service).
package expo.modules.notifications.notifications.channels

object AndroidXNotificationsChannelsProvider {
    @JvmStatic fun a() = Unit
}
