// The library's start: decodes each element of a JSON array file with the codec that MeowddingLibCodecs
// gives for a class, and prints the value and the JSON it encodes back.
import com.google.gson.JsonParser
import com.mojang.serialization.Codec
import java.io.File
import me.taldenor.lib.generated.MeowddingLibCodecs

@Suppress("UNCHECKED_CAST")
fun main(args: Array<String>) {
    // args[0] is a fully qualified class name, args[1] a file whose top level must be a JSON
    // array.
    val codec = MeowddingLibCodecs.getCodec(Class.forName(args[0])) as Codec<Any>
    for (element in JsonParser.parseString(File(args[1]).readText()).asJsonArray) {
        try {
            val value = codec.decode(element)
            println(value)
            println(codec.encode(value))
        } catch (e: Exception) {
            println("Error: ${e.message}")
        }
    }
}
