/*
 * AckCallback is another name for ResultReply, taking a Result<Unit>.
 */
package pigeon

typealias AckCallback = ResultReply
