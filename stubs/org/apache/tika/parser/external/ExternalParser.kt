// Stand-in for Tika's parser that runs an external tool: reads metadata from the tool's output.
package org.apache.tika.parser.external

import org.apache.tika.metadata.Metadata
import java.io.InputStream
import java.util.regex.Pattern

class ExternalParser(@JvmField val metadataPatterns: Map<Pattern, String>) {

    companion object {
        // Each output line that a pattern finds adds the pattern's metadata name with the first group, or
        // the whole match when the pattern has no group.
        @JvmStatic
        fun d(parser: ExternalParser, stream: InputStream, metadata: Metadata) {
            stream.bufferedReader().forEachLine { line ->
                for ((pattern, name) in parser.metadataPatterns) {
                    val matcher = pattern.matcher(line)
                    if (matcher.find()) metadata.add(name, if (matcher.groupCount() > 0) matcher.group(1) else matcher.group())
                }
            }
        }
    }
}
