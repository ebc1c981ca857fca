/*
 * Turns live tracking data into ProgramSchedule rows, one per program node, each pairing the main
 * program with its preroll list. Null values default to empty strings, false or 0, and the main
 * program's adPosition is 0 while prerolls are numbered from 1.
 */
package apollo.mapping

import app.epg.model.Program
import app.epg.model.ProgramSchedule
import app.epg.query.AdobeTrackingQuery

/**
 * Negative durations are clamped to 0, so -5 gives 0, while preroll durations are not clamped.
 */
private fun AdobeTrackingQuery.Program?.toLongValue() =
    this?.duration?.toLong()?.coerceAtLeast(0L) ?: 0L

private fun AdobeTrackingQuery.ProgramNode?.toItem(): ProgramSchedule {
    val program = this?.program
    return ProgramSchedule(
        program = Program(
            id = program?.id,
            title = program?.title.orEmpty(),
            duration = program.toLongValue(),
            station = program?.broadcast.orEmpty(),
            type = program?.type.orEmpty(),
            ad = program?.ad ?: false,
            start = program?.start?.toLong() ?: 0L,
            stop = program?.stop?.toLong() ?: 0L,
            adPosition = 0L,
        ),
        prerolls = this?.prerolls?.nodes.toList()
    )
}

/**
 * For three prerolls, adPosition is 1, 2 and 3 in list order, and a null node still yields a
 * Program with default values.
 */
private fun List<AdobeTrackingQuery.Node1?>?.toList(): List<Program> =
    this?.mapIndexed { index, node ->
        Program(
            id = node?.id,
            title = node?.title.orEmpty(),
            duration = node?.duration?.toLong() ?: 0L,
            station = node?.broadcast.orEmpty(),
            type = node?.type.orEmpty(),
            ad = node?.ad ?: false,
            start = node?.start?.toLong() ?: 0L,
            stop = node?.stop?.toLong() ?: 0L,
            adPosition = index + 1L,
        )
    } ?: emptyList()

fun AdobeTrackingQuery.Tracking2.mapSections(): List<ProgramSchedule> =
    onLiveTracking?.adobe?.nodes?.map { it.toItem() } ?: emptyList()
