// Stand-in for the updates library's database.
package expo.modules.updates.db

class UpdatesDatabase
