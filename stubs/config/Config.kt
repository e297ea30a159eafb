// Stand-in for the updates library's configuration.
package config

class UpdatesConfig
