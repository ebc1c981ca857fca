package dk.tv2.tv2playtv.program

/**
 * The header row of a program page: its title text.
 */
data class ProgramInfo(val text: String)
