// Stand-in for the ads SDK's native ad media content.
package admedia

interface MediaContent
