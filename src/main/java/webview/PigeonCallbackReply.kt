/*
 * Lets the web view package use pigeon.ResultReply under another name.
 */
package webview

typealias PigeonCallbackReply = pigeon.ResultReply
