/* Stand-in for the native library lrikyl, which the game ships and which can't be had here. The
 * build compiles it into liblrikyl.so so that a.loadLibrary() finds a library to load. It holds
 * none of the library's native calls: nothing in this project calls them. */
