/*
 * Extension functions bridge FilePath and java.io.File: each builds a File from the stored path
 * and delegates to it, while listFiles and toFilePath convert back using absolute paths.
 */
package talvator.OSPPRE

import java.io.File
import java.io.IOException

val SEPARATOR: String = File.separator

/**
 * Kotlin's copyTo does not overwrite by default, so this throws if the target already exists.
 */
fun FilePath.copyFile(path: FilePath) { File(this.path).copyTo(File(path.path)) }
fun FilePath.exists(): Boolean = File(this.path).exists()
/**
 * File.listFiles returns null when the path is not a readable directory, and that becomes an empty
 * list here.
 */
fun FilePath.listFiles(): List<FilePath> = File(this.path).listFiles()?.map { FilePath(it.absolutePath) } ?: listOf<FilePath>()
fun FilePath.mkdirs() { File(this.path).mkdirs() }
fun FilePath.readText(): String = File(this.path).readText()
/**
 * renameTo reports failure only by returning false, so the failure is turned into an IOException.
 */
fun FilePath.renameFile(path: FilePath) { if (!File(this.path).renameTo(File(path.path))) throw IOException("Could not rename ${this.path} to ${path.path}") }
fun FilePath.toFile(): File = File(this.path)
fun File.toFilePath(): FilePath = FilePath(this.absolutePath)
fun FilePath.writeText(contents: String) = File(this.path).writeText(contents)
