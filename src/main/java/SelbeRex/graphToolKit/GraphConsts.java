package SelbeRex.graphToolKit;

import java.awt.Cursor;

/**
 * Constants shared by the windows and dialogs.
 */
public class GraphConsts
{
    /** The default (arrow) cursor. */
    public static final Cursor DEFAULT_CURSOR = Cursor.getDefaultCursor();
}
