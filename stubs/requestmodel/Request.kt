// Stand-in for the image library's load request.
package requestmodel

class Request
