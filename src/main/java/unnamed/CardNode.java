/*
 * Creates cards, which are map objects of kind 33 with a title and a "body" sprite. A card can be
 * linked to a parent object, which positions it, gives it a label in colour 0xFFAA00 and shares
 * its group. draw and refresh do nothing when the card has no body, is hidden, or when the scene
 * has a focused object from another group. updateCard retitles a parent's linked card when its id
 * matches.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Titled map object of type 33 with a "body" sprite.
 */
public final class CardNode extends MapObject {

    public int cardType;

    public byte slotX;
    public byte slotY;

    /**
     * The factories below always pass kind 33.
     */
    public CardNode(int kind, int type, int groupId) {
        super(kind, groupId);
        cardType = type;
    }

    /**
     * Creates a card whose body is "spriteIdx.ctn", or "spriteFileId.ctn" if spriteIdx is 0.
     */
    public static final CardNode createCard(MapObject parent, int type, int groupId, 
            String label, int spriteIdx, String spriteFileId) {
        CardNode node = new CardNode(33, type, groupId);
        // A non-zero spriteIdx names the file by number, for example 7 gives "7.ctn"; 0 falls back
        // to spriteFileId. The two branches differ only in that name.
        if (spriteIdx == 0) {
            node.setTitle(label);
            node.attachSprite("body", spriteFileId + ".ctn", true);
            // hasBody is set explicitly so draw and refresh do not return early.
            node.hasBody = true;
        } else {
            node.setTitle(label);
            node.attachSprite("body", spriteIdx + ".ctn", true);
            node.hasBody = true;
        }
        return node;
    }

    /**
     * Like createCard, but also attaches the card to the parent, places it at the
     * parent's position and gives it a label.
     */
    public static final CardNode createLinkedCard(MapObject parent, int type, int groupId, 
            String title, int spriteIdx, String spriteFileId) {
        CardNode card = new CardNode(33, type, groupId);
        if (spriteIdx == 0) {
            // A null parent is allowed: the card is then not attached, not positioned, not linked,
            // and keeps the groupId argument.
            if (parent != null) {
                parent.attach(card);
            }
            card.setTitle(title);
            card.attachSprite("body", spriteFileId + ".ctn", true);
            card.hasBody = true;
            if (parent != null) {
                // The card starts at the parent's position, which is read after attach and
                // attachSprite.
                card.setPosition(parent.posX, parent.posY);
            }
            // Sets the visible label to the title in RGB colour 0xFFAA00.
            card.setLabel(title, 0xFFAA00, null, null);
            if (parent != null) {
                // Copying the parent's group overrides the groupId argument, so the focus filter
                // in draw and refresh treats the card like its parent.
                card.groupId = parent.groupId;
                // attachCard is a second registration, separate from the child attach done above.
                parent.attachCard(card);
            }
        } else {
            if (parent != null) {
                parent.attach(card);
            }
            card.setTitle(title);
            card.attachSprite("body", spriteIdx + ".ctn", true);
            card.hasBody = true;
            if (parent != null) {
                card.setPosition(parent.posX, parent.posY);
            }
            card.setLabel(title, 0xFFAA00, null, null);
            if (parent != null) {
                parent.attachCard(card);
                card.groupId = parent.groupId;
            }
        }
        return card;
    }

    /**
     * Retitles the parent's linked card if it has the given id.
     */
    public static final void updateCard(MapObject parent, int cardId, String newLabel) {
        // parent must not be null. Nothing changes when it has no linked card or the linked card's
        // id differs.
        if (parent.linkedCard != null) {
            if (parent.linkedCard.id == cardId) {
                parent.linkedCard.setTitle(newLabel);
                // refreshLabel runs before setLabel re-creates the label with the new text in the
                // same orange colour.
                parent.linkedCard.refreshLabel();
                parent.linkedCard.setLabel(newLabel, 0xFFAA00, null, null);
            }
        }
    }

    public final void draw(Graphics g, int offsetX, int offsetY) {
        if (!hasBody || hidden) {
            return;
        }
        // only drawn when no focus is set or it is in the focused group
        if (Scene.scene.focusedObject != null && Scene.scene.focusedObject.groupId != groupId) {
            return;
        }
        
        drawPart(g, offsetX, offsetY, true);
        drawBase(g, offsetX, offsetY);
        drawPart(g, offsetX, offsetY, false);
    }

    public final void refresh() {
        if (!hasBody || hidden) {
            return;
        }
        // Uses the same visibility and focus rules as draw, so a card that is not shown is also
        // not laid out.
        if (Scene.scene.focusedObject != null && Scene.scene.focusedObject.groupId != groupId) {
            return;
        }
        
        super.refresh();
        relayout();
        // The card's children are laid out after its own relayout.
        layoutChildren();
    }
}
