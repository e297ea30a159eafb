// Stand-in for React Native's common types (host runtime): the lifecycle states of a host.
package com.facebook.react.common

enum class LifecycleState { BEFORE_CREATE, BEFORE_RESUME, RESUMED }
