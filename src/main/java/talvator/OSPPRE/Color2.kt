package talvator.OSPPRE

/**
 * An immutable ARGB color stored as a packed int.
 */
data class Color2(val underlying: Int) {

    /**
     * Prints the packed int in signed decimal, so opaque colors print negative. For example, white
     * shows -1.
     */
    override fun toString(): String {
        return "Color(underlying=$underlying)"
    }

    public companion object {
        /**
         * A fully transparent color with all of the component values set to `0`.
         */
        public val transparent: Color2 = Color2(underlying = 0x00_000000)

        /**
         * A color set to white.
         */
        val white: Color2 = Color2(underlying = 0xFF_FFFFFF.toInt())

        /**
         * A color set to light gray.
         */
        val lightGray: Color2 = Color2(underlying = 0xFF_CCCCCC.toInt())

        /**
         * A color set to gray.
         */
        val gray: Color2 = Color2(underlying = 0xFF_888888.toInt())

        /**
         * A color set to dark gray.
         */
        val darkGray: Color2 = Color2(underlying = 0xFF_444444.toInt())

        /**
         * A color set to black.
         */
        val black: Color2 = Color2(underlying = 0xFF_000000.toInt())

        /**
         * A color set to red.
         */
        val red: Color2 = Color2(underlying = 0xFF_FF0000.toInt())

        /**
         * A color set to green.
         */
        val green: Color2 = Color2(underlying = 0xFF_00FF00.toInt())

        /**
         * A color set to blue.
         */
        val blue: Color2 = Color2(underlying = 0xFF_0000FF.toInt())

        /**
         * A color set to yellow.
         */
        val yellow: Color2 = Color2(underlying = 0xFF_FFFF00.toInt())

        /**
         * A color set to cyan.
         */
        val cyan: Color2 = Color2(underlying = 0xFF_00FFFF.toInt())

        /**
         * A color set to magenta.
         */
        val magenta: Color2 = Color2(underlying = 0xFF_FF00FF.toInt())

        /**
         * Creates a color with the given red, green, blue and alpha components.
         *
         * @param red the red component (0 to 255)
         * @param green the green component (0 to 255)
         * @param blue the blue component (0 to 255)
         * @param alpha the alpha component (0 to 255)
         */
        fun fromArgb(alpha: Int,
                     red: Int,
                     green: Int,
                     blue: Int): Color2 {
            // Each component must fit in 8 bits, or the shifts below would spill into the
            // neighbouring byte.
            require(alpha in 0..255) { "Alpha component out of range: $alpha" }
            require(red in 0..255) { "Red component out of range: $red" }
            require(green in 0..255) { "Green component out of range: $green" }
            require(blue in 0..255) { "Blue component out of range: $blue" }
            // Alpha is in bits 24-31, then red, green, blue. For example, (255, 255, 0, 0) gives
            // 0xFFFF0000, equal to red.
            return Color2((alpha shl 24) or (red shl 16) or (green shl 8) or blue)
        }

        /**
         * Creates a color from the hexadecimal string.
         *
         * @param colorString String to create color from in `#RRGGBB` or `#AARRGGBB` format
         * @throws IllegalArgumentException If colorString is invalid
         */
        fun fromHex(colorString: String): Color2 {
            // An empty string fails here with NoSuchElementException from first().
            if (colorString.first() != '#') throw IllegalArgumentException()
            return when (colorString.length) {
                // Six digits get an "ff" alpha prefix. They are parsed as UInt because 0xFFxxxxxx
                // exceeds Int, then the bits are kept as Int. Non-hex digits throw
                // NumberFormatException.
                7 -> Color2(("ff"+colorString.drop(1)).toUInt(16).toInt())
                // Eight digits are read as AARRGGBB, alpha first.
                9 -> Color2(colorString.drop(1).toUInt(16).toInt())
                else -> {
                    throw IllegalArgumentException()
                }
            }
        }

        /**
         * Creates a color with the given red, green, and blue components and a full alpha
         * component.
         *
         * @param red the red component (0 to 255)
         * @param green the green component (0 to 255)
         * @param blue the blue component (0 to 255)
         */
        fun fromRgb(red: Int,
                    green: Int,
                    blue: Int): Color2 {
            require(red in 0..255) { "Red component out of range: $red" }
            require(green in 0..255) { "Green component out of range: $green" }
            require(blue in 0..255) { "Blue component out of range: $blue" }
            // This evaluates left to right as (0xFF shl 24) or ..., so alpha is always 255.
            return Color2(0xFF shl 24 or (red shl 16) or (green shl 8) or blue)
        }
    }
}
