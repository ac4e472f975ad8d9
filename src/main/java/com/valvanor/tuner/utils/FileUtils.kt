/*
 * Copies a tree from the APK assets into the app's files directory and reads version.json files.
 * copyFileOrDir walks the asset tree depth-first, creating each directory before recursing into
 * it, and passes leaf entries to copyFile. appDataDirectoryVersion reads the copied version file
 * and bundleDirectoryVersion reads the bundled one. Both map parse failures to -1 through
 * versionFromJSONString.
 */
package com.valvanor.tuner.utils

import android.content.Context
import android.util.Log
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import kotlin.jvm.JvmStatic
import org.json.JSONObject

object FileUtils {
    @JvmStatic
    fun copyFileOrDir(path: String, context: Context) {
        val assets = context.assets
        try {
            val assetList = assets.list(path)!!
            // An empty listing is taken to mean a file, so a path that does not exist also goes to
            // copyFile, which fails there and only logs.
            if (assetList.isEmpty()) {
                copyFile(path, context)
            } else {
                var fullPath = context.filesDir.absolutePath + "/" + path

                val dir = File(fullPath)
                if (!dir.exists()) {
                    // mkdir creates one level only; this is enough because the recursion visits
                    // each parent directory before its children.
                    dir.mkdir()
                }

                for (asset in assetList) {
                    copyFileOrDir("$path/$asset", context)
                }
            }
        } catch (ex: IOException) {
            // Errors are logged, not rethrown, so files already copied stay in place.
            Log.e("tag", "I/O Exception", ex)
        }
    }

    private fun copyFile(filename: String, context: Context) {
        val assets = context.assets
        var inputStream: InputStream? = null
        var outputStream: OutputStream? = null
        var outFileName: String

        try {
            inputStream = assets.open(filename)
            outFileName = context.filesDir.absolutePath + "/" + filename

            // FileOutputStream truncates an existing file, so the copy overwrites it.
            outputStream = FileOutputStream(outFileName)

            val buffer = ByteArray(1024)
            var read: Int
            // Copies in 1024-byte chunks until read returns -1, writing only the bytes actually
            // read.
            while (inputStream.read(buffer).also { read = it } != -1) {
                outputStream.write(buffer, 0, read)
            }
            outputStream.flush()
        } catch (e: Exception) {
            Log.e("tag", "Error copying asset $filename", e)
        } finally {
            // Each stream closes in its own try, so a failure closing the input still lets the
            // output close.
            try {
                inputStream?.close()
            } catch (e: IOException) {
                Log.e("tag", "Error closing asset $filename", e)
            }
            try {
                outputStream?.close()
            } catch (e: IOException) {
                Log.e("tag", "Error closing output for $filename", e)
            }
        }
    }

    @JvmStatic
    fun appDataDirectoryExists(path: String, context: Context): Boolean {
        var fullPath = context.filesDir.absolutePath + "/" + path
        val dir = File(fullPath)
        // Works for any path, file or directory; appDataDirectoryVersion uses it to test for
        // version.json.
        return dir.exists()
    }

    @JvmStatic
    fun deleteAppDataDirectory(path: String, context: Context) {
        var fullPath = context.filesDir.absolutePath + "/" + path
        val dir = File(fullPath)
        if (dir.exists()) {
            // deleteRecursively removes the directory together with its contents.
            if (!dir.deleteRecursively()) {
                Log.e("FileUtils", "Error deleting directory $fullPath")
            }
        }
    }

    @JvmStatic
    @Throws(IOException::class)
    fun appDataDirectoryVersion(path: String, context: Context): Int {
        val exists = appDataDirectoryExists("$path/version.json", context)
        if (!exists) {
            // -1 marks a missing version file, while read errors from readFile still propagate as
            // IOException.
            return -1
        }
        val fullPath = context.filesDir.absolutePath + "/" + path + "/version.json"
        val jsonString = readFile(fullPath)
        return versionFromJSONString(jsonString)
    }

    private fun versionFromJSONString(jsonString: String?): Int {
        try {
            val jsonObject = JSONObject(jsonString)
            // For {"version": 3} this returns 3. A null string, malformed JSON or a missing or
            // non-numeric "version" ends in the catch and gives -1.
            return jsonObject.getInt("version")
        } catch (e: Exception) {
            e.printStackTrace()
            return -1
        }
    }

    @JvmStatic
    fun bundleDirectoryVersion(context: Context): Int {
        val jsonString = loadAssetTextAsString(context, "metronome/version.json")
        return versionFromJSONString(jsonString)
    }

    @Throws(IOException::class)
    fun readFile(path: String): String {
        val mBufferedReader = BufferedReader(FileReader(path))
        var line: String?
        val stringBuilder = StringBuilder()

        line = mBufferedReader.readLine()
        while (line != null) {
            // Each line, the last included, gets a trailing newline, so "a\nb" reads back as
            // "a\nb\n".
            stringBuilder.append(line).append("\n")
            line = mBufferedReader.readLine()
        }

        val result = stringBuilder.toString()
        mBufferedReader.close()
        return result
    }

    private fun loadAssetTextAsString(context: Context, name: String): String? {
        var `in`: BufferedReader? = null
        try {
            val buf = StringBuilder()
            val `is` = context.assets.open(name)
            `in` = BufferedReader(InputStreamReader(`is`))

            var str = `in`.readLine()
            var isFirst = true
            while (str != null) {
                // Unlike readFile, newlines go only between lines, with none at the end.
                if (isFirst)
                    isFirst = false
                else
                    buf.append('\n')
                buf.append(str)
                str = `in`.readLine()
            }

            return buf.toString()
        } catch (e: IOException) {
            Log.e("FileUtils", "Error opening asset $name")
        } finally {
            if (`in` != null) {
                try {
                    `in`.close()
                } catch (e: IOException) {
                    Log.e("FileUtils", "Error closing asset $name")
                }

            }
        }

        // Reached only after an IOException, so null means the asset could not be opened or read.
        return null
    }
}
