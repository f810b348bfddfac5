package app.pdf.annotsummary

class TextLineWrapper(
    text: String,
    private val maxWidth: Double,
    private val widthFunction: (Char) -> Double,
) : Iterator<String> {

    /**
     * lines() splits on \n, \r\n and \r. Empty text still gives one empty line.
     */
    private val lines = text.lines()

    private var lineIndex = 0

    private var charIndex = 0

    override fun hasNext(): Boolean {
        return lineIndex < lines.size
    }

    /**
     * Each call returns one output line. A source line break always ends an output line, and text
     * wider than maxWidth carries over to the next call.
     */
    override fun next(): String {
        return buildString {
            var offset = 0.0
            val availableText = lines[lineIndex]
            while (true) {
                // An empty source line returns "" and moves on to the next source line.
                if (charIndex >= availableText.length) {
                    charIndex = 0
                    lineIndex++
                    return@buildString
                }
                val c = availableText[charIndex]
                offset += widthFunction(c)
                // The rest of the line continues in the next call; a character wider than
                // maxWidth on its own still takes a line, so every call moves on.
                if (offset > maxWidth && isNotEmpty()) {
                    break
                }
                this.append(c)
                charIndex++
            }
        }
    }
}
