/*
 * Reply type that adds nothing to the base message and status fields.
 */
package cn.sylarex.android.support.api

class ApiOperaterResponse : ApiBaseResponse()
