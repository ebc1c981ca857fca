/*
 * Models an entity read by the Apollo adapters, with nested value classes for its art, linked
 * entity, references and referral. Each class has hand-written equals, hashCode and toString that
 * use every constructor field. Equality nests: EntityFragment compares its Art, Art compares its
 * node list element by element through Node.equals, and Referred2 compares its Entity the same
 * way. ArtAdapter builds the Art part.
 */
package app.data.adapter

import dk.tv2.player.mobile.type.EntityType

class EntityFragment(
  val id: String,
  val description: String?,
  val type: EntityType?,
  val guid: String?,
  val title: String?,
  val art: Art,
  val presentationArt: PresentationArt?,
  val presentationTitle: String?,
  val presentationSubtitle: String?,
  val references: References2,
  val referred: Referred2?
) {
  /**
   * Fields are compared in declaration order and the first mismatch returns false. Nullable fields
   * count as equal when both are null.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is EntityFragment) return false
    if (id != other.id) return false
    if (description != other.description) return false
    if (type != other.type) return false
    if (guid != other.guid) return false
    if (title != other.title) return false
    if (art != other.art) return false
    if (presentationArt != other.presentationArt) return false
    if (presentationTitle != other.presentationTitle) return false
    if (presentationSubtitle != other.presentationSubtitle) return false
    if (references != other.references) return false
    if (referred != other.referred) return false
    return true
  }

  /**
   * Field hashes are combined by multiplying by 31 in the same field order as equals, and a null
   * field contributes 0.
   */
  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + (description?.hashCode() ?: 0)
    result = 31 * result + (type?.hashCode() ?: 0)
    result = 31 * result + (guid?.hashCode() ?: 0)
    result = 31 * result + (title?.hashCode() ?: 0)
    result = 31 * result + art.hashCode()
    result = 31 * result + (presentationArt?.hashCode() ?: 0)
    result = 31 * result + (presentationTitle?.hashCode() ?: 0)
    result = 31 * result + (presentationSubtitle?.hashCode() ?: 0)
    result = 31 * result + references.hashCode()
    result = 31 * result + (referred?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "EntityFragment(id=$id, description=$description, type=$type, guid=$guid, title=$title" +
      ", art=$art, presentationArt=$presentationArt, presentationTitle=$presentationTitle" +
      ", presentationSubtitle=$presentationSubtitle, references=$references, referred=$referred)"
  }

  /**
   * A null nodes list and an empty one are different values here: Art(null) is not equal to
   * Art(emptyList()), and their hashes are 0 and 1.
   */
  class Art(
    val nodes: List<Node?>?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Art) return false
      if (nodes != other.nodes) return false
      return true
    }

    override fun hashCode(): Int {
      return nodes?.hashCode() ?: 0
    }

    override fun toString(): String {
      return "Art(nodes=$nodes)"
    }
  }

  /**
   * The hash of Entity(null, null) is 0, the same value Referred2.hashCode uses for a null entity,
   * although equals still tells the two apart.
   */
  class Entity(
    val guid: String?,
    val type: EntityType?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Entity) return false
      if (guid != other.guid) return false
      if (type != other.type) return false
      return true
    }

    override fun hashCode(): Int {
      var result = guid?.hashCode() ?: 0
      result = 31 * result + (type?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "Entity(guid=$guid, type=$type)"
    }
  }

  class Node(
    val url: String?,
    val type: String?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Node) return false
      if (url != other.url) return false
      if (type != other.type) return false
      return true
    }

    /**
     * For example, Node(url = null, type = "a") hashes to 31 * 0 + 97 = 97, and Node(null, null)
     * hashes to 0.
     */
    override fun hashCode(): Int {
      var result = url?.hashCode() ?: 0
      result = 31 * result + (type?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "Node(url=$url, type=$type)"
    }
  }

  /**
   * Same url/type shape and hashing as Node, but a separate class, so a Node and a PresentationArt
   * with equal fields are never equal.
   */
  class PresentationArt(
    val url: String?,
    val type: String?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is PresentationArt) return false
      if (url != other.url) return false
      if (type != other.type) return false
      return true
    }

    override fun hashCode(): Int {
      var result = url?.hashCode() ?: 0
      result = 31 * result + (type?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "PresentationArt(url=$url, type=$type)"
    }
  }

  class References2(
    val web: String
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is References2) return false
      if (web != other.web) return false
      return true
    }

    override fun hashCode(): Int {
      return web.hashCode()
    }

    override fun toString(): String {
      // The printed name is References, without the 2, so log output shows that name rather than
      // the class name.
      return "References(web=$web)"
    }
  }

  /**
   * Links to another entity with optional start and stop values, and any of the three may be null.
   */
  class Referred2(
    val entity: Entity?,
    val start: Double?,
    val stop: Double?
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Referred2) return false
      if (entity != other.entity) return false
      if (start != other.start) return false
      if (stop != other.stop) return false
      return true
    }

    override fun hashCode(): Int {
      var result = entity?.hashCode() ?: 0
      result = 31 * result + (start?.hashCode() ?: 0)
      result = 31 * result + (stop?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      // Printed as Referred, again without the 2 suffix.
      return "Referred(entity=$entity, start=$start, stop=$stop)"
    }
  }
}
