/*
 * Tells a Leanback list how to match Entity items across updates: MoreVideosEntity by path and
 * other entities by common.id, with full equality deciding whether contents changed.
 */
package app.leanback.diff

import androidx.leanback.widget.DiffCallback
import dk.tv2.tv2playtv.apollo.entity.entity.Entity

class EntityDiffCallback : DiffCallback<Any>() {
   override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
      // The MoreVideosEntity check comes first, so such pairs never reach the general Entity
      // branch.
      return if (oldItem is Entity.MoreVideosEntity && newItem is Entity.MoreVideosEntity) {
         newItem == oldItem
      } else if (oldItem is Entity && newItem is Entity) {
         newItem == oldItem
      } else {
         // Items that aren't both entities are never treated as the same content.
         false
      }
   }

   override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
      return if (oldItem is Entity.MoreVideosEntity && newItem is Entity.MoreVideosEntity) {
         // MoreVideosEntity is identified by its path instead of common.id.
         newItem.path == oldItem.path
      } else if (oldItem is Entity && newItem is Entity) {
         newItem.common.id == oldItem.common.id
      } else {
         false
      }
   }

   companion object {
      fun create(): EntityDiffCallback {
         return EntityDiffCallback()
      }
   }
}
