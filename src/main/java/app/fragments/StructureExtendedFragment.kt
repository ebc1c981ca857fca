/*
 * Holds a structure object's __typename, one nullable field per type-specific fragment, and the
 * structureFragment present for every type; StructureExtendedAdapter fills and writes it.
 */
package app.fragments

data class StructureExtendedFragment(
  val __typename : String,
	val alleRexStructureFragment : AlleRexStructureFragment?,
	val stackPanelStructureFragment : StackPanelStructureFragment?,
	val categoryNavigationDeckStructureFragment : CategoryNavigationDeckStructureFragment?,
	val channelNavigationStructureFragment : ChannelNavigationStructureFragment?,
	val continueWatchingStructureFragment : ContinueWatchingStructureFragment?,
	val continueWatchingStructureForKidsFragment : ContinueWatchingStructureForKidsFragment?,
	val structureFragment : StructureFragment
)
