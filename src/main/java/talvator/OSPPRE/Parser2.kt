package talvator.OSPPRE

// The parser takes an input string, some structure representing a representation of the parsed input, and
// an optional position (line number and column number)
// and returns a new input string (with the "consumed head" of the input string removed),
// a structure representing a representation of the input plus the parsed input,
// and a new position (line number and column number)
// or, if it fails, an error message and position where the failure occurred.
class Parser2<out A> private constructor(
    protected val parseFunction: (ParserState<Unit>) -> ParserState<A>
) {

    protected data class ParserState<out A>(
        val remainingInput: String,
        val result: Either<ParseError, A>,
        val lineNumber: Int = 1,
        val columnNumber: Int = 1
    ) {
        // ParserState.nextState is a lazy field so that the subsequent state of the parser
        // is only computed when it's needed.
        val nextState: ParserState<Unit> by kotlin.lazy {
            // Only input and position carry over; the result is reset so the next parser starts
            // from Unit.
            ParserState(remainingInput, Either.Right(Unit), lineNumber, columnNumber)
        }
    }

    data class ParseError(val lineNumber: Int?, val columnNumber: Int?, val message: String) {
        fun describe(): String {
            val posString =
                if (lineNumber != null && columnNumber != null) ", at line $lineNumber, column $columnNumber" else ""
            val msg = "$message$posString."
            return msg
        }

        companion object ParseErrorFactory {
            // Error with the end of input rather than a particular character
            fun endOfInput(lineNumber: Int?, columnNumber: Int?): ParseError {
                return ParseError(lineNumber, columnNumber, "End of input")
            }

            // Error with a particular string failing to match when input was expected to exactly match
            fun unexpectedInput(lineNumber: Int?, columnNumber: Int?, expected: String, got: String): ParseError {
                return ParseError(lineNumber, columnNumber, "Expected \"${expected}\" but got \"${got}\"")
            }

            // Error involving parsing a Double
            fun doubleFormatError(lineNumber: Int?, columnNumber: Int?, expectedDouble: String): ParseError {
                return ParseError(
                    lineNumber, columnNumber,
                    "String format exception while parsing \"${expectedDouble}\" as a double"
                )
            }

            // Error involving parsing an Int
            fun intFormatError(lineNumber: Int?, columnNumber: Int?, expectedInt: String): ParseError {
                return ParseError(
                    lineNumber, columnNumber,
                    "String format exception while parsing \"${expectedInt}\" as an int"
                )
            }

            // Error when any character not in the excludeChars set can be accepted
            fun excludedCharError(lineNumber: Int?, columnNumber: Int?, exceptChars: String, got: Char): ParseError {
                return ParseError(
                    lineNumber, columnNumber,
                    "Expected a character not including \"${exceptChars}\"," +
                            " got '$got'"
                )
            }

            // Parse errors for parsers that will accept a char from an enumerated list
            // expected: the characters tried to parse
            // got: the next char from remaining input that was tested on
            fun charChoiceError(lineNumber: Int?, columnNumber: Int?, expected: String, got: Char): ParseError {
                return ParseError(
                    lineNumber,
                    columnNumber,
                    "Expected one of the chars \"$expected\", got '${got}'"
                )
            }
        }
    }

    fun parse(input: String): Either<ParseError, A> {
        return this.parseFunction(this.initialState(input)).result
    }

    fun parseWithRemaining(input: String): Pair<String, Either<ParseError, A>> {
        // The remaining input is returned on failure too. After a character-level mismatch it is
        // one character shorter than where the error points.
        return this.parseFunction(this.initialState(input)).let { Pair(it.remainingInput, it.result) }
    }

    private fun initialState(input: String): ParserState<Unit> {
        return ParserState(input, Either.Right(Unit))
    }

    companion object Combinators {

        /**
         * Input and position are taken from d unchanged, so callers pass the state that follows
         * any consumption.
         */
        private fun <A> succeedState(d: ParserState<Unit>, value: A): ParserState<A> =
            ParserState(d.remainingInput, Either.Right(value), d.lineNumber, d.columnNumber)

        private fun <A> failState(d: ParserState<Unit>, err: ParseError): ParserState<A> =
            ParserState(d.remainingInput, Either.Left(err), d.lineNumber, d.columnNumber)

        private fun <A> ParserState<A>.withColumn(cn: Int): ParserState<A> =
            ParserState(remainingInput, result, lineNumber, cn)

        private fun <A> ParserState<A>.withLineNumber(ln: Int): ParserState<A> =
            ParserState(remainingInput, result, ln, columnNumber)

        /**
         * "Just runs the monad p, discard its result
         * and continue with k"
         * andThen :: Parser a -> Parser b -> Parser b
         */
        infix fun <A, B> Parser2<A>.andThen(p: Parser2<B>): Parser2<B> =
            this.bind { p.bind { pure(it) } }

        /** Symbolic version of flatMap/bind */
        infix fun <A, B> Parser2<A>.flatMap(f: (A) -> Parser2<B>): Parser2<B> =
            this.bind(f)

        /**
         * The function parser runs first, then the argument parser on what it left.
         */
        infix fun <A, B> Parser2<(A) -> B>.applyTo(other: Parser2<A>): Parser2<B> =
            this.bind { f -> other.bind { x -> pure(f(x)) } }

        /**
         * Bind
         *
         * bind :: Parser a -> (a -> Parser b) -> Parser b
         * tells you, given a parser that returns things of type "a", how to construct
         * a parser that returns things of type "b".
         * From a different angle, it tells you how to sequence together two steps in a parsing pipeline:
         * "Do step 1, look at the output, and then decide how to do step 2"
         */
        infix fun <A, B> Parser2<A>.bind(f: (A) -> Parser2<B>): Parser2<B> {
            return Parser2 { d ->
                val p = this.parseFunction(d)
                // On failure the failed state's input and position are kept, so anything the
                // failing parser dropped stays dropped.
                when (val outcome = p.result) {
                    is Either.Left -> failState(p.nextState, outcome.value)
                    is Either.Right -> f(outcome.value).parseFunction(p.nextState)
                }
            }
        }

        /**
         * A parser which consumes nothing and always succeeds with a value
         */
        fun <A> pure(value: A): Parser2<A> = Parser2 { d -> succeedState(d, value) }

        /**
         * Returns a parser that always fails with the message error
         */
        fun <A> fail(error: String): Parser2<A> =
            Parser2 { d -> failState(d, ParseError(d.lineNumber, d.columnNumber, error)) }

        /**
         * Returns a Parser that fails with the message returned by a function of the current position
         */
        fun <A> failWithPosition(error: (Int?, Int?) -> String): Parser2<A> =
            Parser2 { d ->
                val err = ParseError(d.lineNumber, d.columnNumber, error(d.lineNumber, d.columnNumber))
                // The position is where this parser runs, that is, after anything consumed before
                // it.
                failState(d, err)
            }

        /**
         * Succeeds with the character matching target
         */
        fun character(target: Char): Parser2<Char> = Parser2 { d ->
            // input - the string input to be parsed as a character
            // lineNum - the line number of the beginning of the string
            // colNum - the column number of the beginning of the string
            val input = d.remainingInput
            val lineNum = d.lineNumber
            val colNum = d.columnNumber
            if (input.isEmpty()) {
                ParserState(input, Either.Left(ParseError.endOfInput(lineNum, colNum)))
            } else {
                val remainingInput = input.substring(1)
                val firstChar = input[0]
                if (firstChar == target) {
                    // A matched newline moves to the next line and resets the column to 1.
                    val newLineNumber = if (firstChar == '\n') lineNum + 1 else lineNum
                    val newColumnNumber = if (firstChar == '\n') 1 else colNum + 1
                    ParserState(remainingInput, Either.Right(target), newLineNumber, newColumnNumber)
                } else {
                    // As in literal, a mismatch drops one character and leaves the state at the
                    // default position; only the error carries lineNum and colNum.
                    ParserState(
                        remainingInput,
                        Either.Left(
                            ParseError.unexpectedInput(
                                lineNum, colNum, target.toString(), firstChar.toString()
                            )
                        )
                    )
                }
            }
        }

        /**
         * Parses the optional character receiver.
         * Succeeds whether it is the next character or not.
         * If it is the first character, it succeeds consuming that character.
         */
        fun Char.optionalChar(defaultChar: Char?): Parser2<Char?> = charOrDefault(this, defaultChar)

        /**
         * Returns a parser that either parses the character target if present, otherwise succeed with
         * the default char
         */
        fun charOrDefault(target: Char, defaultChar: Char?): Parser2<Char?> {
            return Parser2 { d ->
                val p = character(target).map<Char, Char?> { it }.parseFunction(d)
                // On failure the saved state d is reused, so a missing target consumes nothing and
                // keeps the position.
                when (p.result) {
                    is Either.Left -> ParserState(d.remainingInput, Either.Right(defaultChar), d.lineNumber, d.columnNumber)
                    is Either.Right -> p
                }
            }
        }

        /**
         * Tries each parser on the same input in turn and returns the state of the first one that succeeds.
         */
        fun <A> choice(vararg parsers: Parser2<A>): Parser2<A> = Parser2 { d ->
            var lastError: ParseError? = null
            for (parser in parsers) {
                // Every alternative starts from the same d, so input dropped by a failed one does
                // not carry over to the next.
                val p = parser.parseFunction(d)
                val outcome = p.result
                if (outcome is Either.Right) {
                    return@Parser2 p
                }
                if (outcome is Either.Left) {
                    lastError = outcome.value
                }
            }
            // The last alternative's error is reported. With no alternatives, this message names
            // no expected chars and reports a space as the char found.
            failState(d, lastError ?: ParseError.charChoiceError(d.lineNumber, d.columnNumber, "", ' '))
        }

        /**
         * Runs p without consuming input, succeeding with its value or failing with its error
         */
        fun <A> notFollowedBy(p: Parser2<A>): Parser2<A> = Parser2 { d ->
            when (val outcome = p.parseFunction(d).result) {
                is Either.Left -> failState(d, outcome.value)
                is Either.Right -> succeedState(d, outcome.value)
            }
        }

        /**
         * Parses exactly the string s
         */
        fun literal(s: String): Parser2<String> = Parser2 { d ->
            // input - the string input to be parsed
            // lineNum - the line number of the beginning of the substring of the input
            // colNum - the column number of the beginning of the substring of the input
            val input = d.remainingInput
            val lineNum = d.lineNumber
            val colNum = d.columnNumber
            // Empty input fails here even when s is empty, since this check comes before
            // startsWith.
            if (input.isEmpty()) {
                ParserState(input, Either.Left(ParseError.endOfInput(lineNum, colNum)))
            } else if (input.startsWith(s)) {
                val inputSub = input.substring(s.length)
                val newLineNumber = lineNum + s.count { it == '\n' }
                val lastNewline = s.lastIndexOf('\n')
                // With no newline in s the column advances by its length: column 4 plus "abc"
                // gives 7. With a newline it counts from after the last one: "ab\ncd" has length 5
                // and last newline at index 2, giving column 3.
                val newColNumber = if (lastNewline < 0) colNum + s.length else s.length - lastNewline
                ParserState(inputSub, Either.Right(s), newLineNumber, newColNumber)
            } else {
                ParserState(
                    input.substring(1),
                    Either.Left(
                        ParseError.unexpectedInput(
                            lineNum, colNum, s, input[0].toString()
                        )
                    )
                )
            }
        }

        /**
         * Succeeds with the whole remaining input without consuming it
         */
        val rest: Parser2<String> = Parser2 { d ->
            succeedState(d, d.remainingInput)
        }

        /**
         * Both parsers must succeed. p's input is consumed, but only the receiver's value is kept.
         * sepEndBy1 relies on this: many hands back a trailing sep, which p then consumes.
         */
        fun <A, B> Parser2<A>.keepLeft(p: Parser2<B>): Parser2<A> =
            this.bind { a -> p.bind { pure(a) } }

        /**
         * Repeatedly runs sep followed by the receiver, until that fails, and collects
         * the receiver's results (zero or more).
         */
        fun <A, B> Parser2<A>.many(sep: Parser2<B>): Parser2<List<A>> =
            Parser2 { start ->
                val acc: MutableList<A> = mutableListOf()
                var d = start
                // If sep and the receiver both succeed without consuming input, this loop never
                // ends.
                while (true) {
                    // sep runs before every item, including the first, so the first item must also
                    // be preceded by sep.
                    val iThResult = (sep andThen this).parseFunction(d)
                    when (val outcome = iThResult.result) {
                        is Either.Right -> {
                            acc.add(outcome.value)
                            d = iThResult.nextState
                        }
                        is Either.Left -> break
                    }
                }
                // d is the state after the last success, so input taken by the failing sep or item
                // is handed back. Zero matches still succeed.
                succeedState(d, acc.toList())
            }

        /**
         * Like many(sep), but fails unless at least one sep-prefixed item is parsed.
         */
        fun <A, B> Parser2<A>.sepBeginBy(sep: Parser2<B>): Parser2<List<A>> =
            Parser2 { start ->
                val acc: MutableList<A> = mutableListOf()
                var d = start
                while (true) {
                    val iThResult = (sep andThen this).parseFunction(d)
                    when (val outcome = iThResult.result) {
                        is Either.Right -> {
                            acc.add(outcome.value)
                            d = iThResult.nextState
                        }
                        is Either.Left -> break
                    }
                }
                // At least one sep-prefixed item is required. sepBy2 uses this to demand a second
                // element after the first.
                if (acc.size >= 1) {
                    succeedState(d, acc.toList())
                } else {
                    failState(d, ParseError.unexpectedInput(d.lineNumber, d.columnNumber, "sepBeginBy", ""))
                }
            }

        /**
         * One or more occurrences of the receiver, separated by sep.
         */
        fun <A, B> Parser2<A>.sepBy1(sep: Parser2<B>): Parser2<List<A>> =
            this.bind { x -> this.many(sep).map { listOf(x) + it } }

        /**
         * Two or more occurrences of the receiver, separated by sep.
         */
        fun <A, B> Parser2<A>.sepBy2(sep: Parser2<B>): Parser2<List<A>> =
            this.bind { x -> this.sepBeginBy(sep).map { listOf(x) + it } }

        /**
         * One or more occurrences of the receiver, separated and ended by sep.
         */
        fun <A, B> Parser2<A>.sepEndBy1(sep: Parser2<B>): Parser2<List<A>> =
            this.sepBy1(sep).keepLeft(sep)

        /**
         * "Parses one or more occurrences of p, and returns the list of values returned by p."
         */
        fun <A> many1(p: Parser2<A>): Parser2<List<A>> = p.bind { x ->
            manyA(p).bind { xs ->
                pure(listOf(x) + xs)
            }
        }

        /**
         * "repeat a parser, producing successful values"
         */
        fun <A> manyA(p: Parser2<A>): Parser2<List<A>> = Parser2 { i ->
            val acc: MutableList<A> = mutableListOf()
            var d = i
            // p must consume input whenever it succeeds, or this loop never ends; manyA(pure(x))
            // never returns.
            while (true) {
                val next = p.parseFunction(d)
                when (val outcome = next.result) {
                    is Either.Right -> {
                        acc.add(outcome.value)
                        d = next.nextState
                    }
                    is Either.Left -> break
                }
            }
            succeedState(d, acc.toList())
        }

        /**
         * Maps a function over the result of a parser
         */
        fun <A, B> Parser2<A>.map(f: (A) -> B): Parser2<B> = Parser2 { d ->
            when (val outcome = this.parseFunction(d).result) {
                is Either.Left -> this.parseFunction(d).let {
                    // The receiver is run again here and in the success branch, so it runs two or
                    // three times per call. This relies on it giving the same state for the same
                    // input, and nested maps multiply the work.
                    ParserState(
                        it.remainingInput, Either.Left(outcome.value), it.lineNumber, it.columnNumber
                    )
                }
                is Either.Right -> succeedState(this.parseFunction(d).nextState, f(outcome.value))
            }
        }

        /**
         * Builds the parser only when it is run
         */
        fun <A> lazy(parser: () -> Parser2<A>): Parser2<A> = Parser2 { p ->
            parser().parseFunction(p)
        }

        /**
         * Zero or more spaces or tabs
         */
        val spaces: Parser2<List<Char>> =
            manyA(oneOf(" \t"))

        val newline: Parser2<Char> = character('\n')

        /**
         * A single character that is not a space, a tab or a newline
         */
        val whitespaceChar: Parser2<Char> = noneOf(" \t\n")

        /**
         * Needs at least one space or tab, whereas spaces also succeeds on none.
         */
        val nonEmptySpaces: Parser2<List<Char>> = many1(oneOf(" \t"))

        /**
         * A newline followed by any spaces or tabs
         */
        val lineBreak: Parser2<Char> =
            newline.keepLeft(spaces)


        /**
         * Characters are collected greedily before conversion. In "12.5," the word is "12.5",
         * giving 12.5 and leaving the comma, but "1-2" is taken whole and then fails. The failure
         * is reported at the position after the word, not at its start.
         */
        val doubleParser: Parser2<Double> =
            many1(oneOf("0123456789.eE+^-")).map { it.joinToString("") }.bind { word ->
                try {
                    just(word.toDouble())
                } catch (e: NumberFormatException) {
                    failWithPosition { lineNum, colNum ->
                        ParseError.doubleFormatError(
                            lineNum,
                            colNum,
                            word
                        ).message
                    }
                }
            }

        /**
         * A value outside Int range, such as "99999999999", or a misplaced sign, such as "1-",
         * throws NumberFormatException and becomes an int format error positioned after the word.
         */
        val intParser: Parser2<Int> =
            many1(oneOf("-0123456789")).map { it.joinToString("") }.bind { word ->
                try {
                    just(word.toInt())
                } catch (e: NumberFormatException) {
                    failWithPosition { lineNum, colNum ->
                        ParseError.intFormatError(
                            lineNum,
                            colNum,
                            word
                        ).message
                    }
                }
            }

        /**
         * Parses a single character that is not in the string s
         */
        infix fun noneOf(s: String): Parser2<Char> = Parser2 { d ->
            // input - the string input to be parsed as a character
            // lineNum - the line number of the beginning of the string
            // colNum - the column number of the beginning of the string
            val input = d.remainingInput
            val lineNum = d.lineNumber
            val colNum = d.columnNumber
            if (input.isEmpty()) {
                ParserState(input, Either.Left(ParseError.endOfInput(lineNum, colNum)))
            } else if (input.first() !in s) {
                // A newline that passes the test starts a new line at column 1, as in character.
                val newLineNumber = if (input.first() == '\n') lineNum + 1 else lineNum
                val newColumnNumber =
                    if (input.first() == '\n') 1 else colNum + 1
                ParserState(
                    input.substring(1),
                    Either.Right(input.first()),
                    newLineNumber,
                    newColumnNumber
                )
            } else {
                ParserState(
                    input.substring(1),
                    Either.Left(
                        ParseError.excludedCharError(
                            lineNum,
                            colNum,
                            s,
                            input.first()
                        )
                    )
                )
            }
        }

        /**
         * Parses a single character that is in the string s
         */
        infix fun oneOf(s: String): Parser2<Char> = Parser2 { d ->
            // input - the string input to be parsed as a character
            // lineNum - the line number of the beginning of the string
            // colNum - the column number of the beginning of the string
            val input = d.remainingInput
            val lineNum = d.lineNumber
            val colNum = d.columnNumber
            if (input.isEmpty()) {
                ParserState(input, Either.Left(ParseError.endOfInput(lineNum, colNum)))
            } else if (input.first() in s) {
                val newLineNumber = if (input.first() == '\n') lineNum + 1 else lineNum
                val newColumnNumber =
                    if (input.first() == '\n') 1 else colNum + 1
                ParserState(
                    input.substring(1),
                    Either.Right(input.first()),
                    newLineNumber,
                    newColumnNumber
                )
            } else {
                ParserState(
                    input.substring(1),
                    Either.Left(
                        ParseError.charChoiceError(
                            lineNum,
                            colNum,
                            s,
                            input.first()
                        )
                    )
                )
            }
        }

        fun <A> just(value: A): Parser2<A> = pure(value)
    }
}
