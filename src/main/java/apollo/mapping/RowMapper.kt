package apollo.mapping

import app.epg.model.Program
import app.epg.model.ProgramSchedule
import app.epg.query.PlayMediaQuery

/**
 * Negative or missing durations become 0, so consumers never see a negative length; for example,
 * -5 maps to 0.
 */
private fun PlayMediaQuery.Program?.toLongValue() =
    this?.duration?.toLong()?.coerceAtLeast(0L) ?: 0L

private fun PlayMediaQuery.ProgramNode?.toItem(): ProgramSchedule {
    val program = this?.program
    return ProgramSchedule(
        program = Program(
            guid = program?.broadcast,
            title = program?.type.orEmpty(),
            duration = program.toLongValue(),
            broadcast = program?.title.orEmpty(),
            ad = program?.ad.orEmpty(),
            segmented = false,
            start = program?.start?.toLong() ?: 0L,
            stop = program?.stop?.toLong() ?: 0L,
            position = 0L,
        ),
        prerolls = this?.prerolls?.nodes.toList()
    )
}

/**
 * Prerolls are numbered from 1 (index + 1), which leaves position 0 to the main program. A null
 * list gives an empty list.
 */
private fun List<PlayMediaQuery.PrerollNode?>?.toList(): List<Program> =
    this?.mapIndexed { index, node ->
        Program(
            guid = node?.broadcast,
            title = node?.type.orEmpty(),
            duration = node?.duration?.toLong() ?: 0L,
            broadcast = node?.title.orEmpty(),
            ad = node?.ad.orEmpty(),
            segmented = true,
            start = node?.start?.toLong() ?: 0L,
            stop = node?.stop?.toLong() ?: 0L,
            position = index + 1L,
        )
    } ?: emptyList()

/**
 * A missing live-tracking branch or a missing node list gives an empty schedule list.
 */
fun PlayMediaQuery.Tracking.mapSections(): List<ProgramSchedule> =
    onLiveTracking?.adobe?.nodes?.map { it.toItem() } ?: emptyList()
