/*
 * Draws a vertically centred list of localized menu labels, with the selected entry in its own
 * fill colour and a scroll bar when the list is taller than the space between the margins. Nearly
 * all layout and selection state is static, so every instance shares it. `initialize` must run
 * before `select`, `draw` or `updateItemWidth`, because it sets the window, offsets and scroll bar
 * those rely on. `select` moves the selection with wraparound, slides the visible window,
 * re-measures the box width and moves the scroll cursor. `draw` paints each visible row as a
 * filled box with its label on top. `getItemText` supplies labels with sound and language status
 * appended.
 */
import javax.microedition.lcdui.Graphics;

public class Menu {

    public static short width, height;
    public static int listY;
    public static short topMargin, bottomMargin;
    public static SimpleScroll scrollBar;
    public static int itemHeight, hPadding, vPadding;
    public static int selectedColor, normalColor;
    public static int centerX, textOffset;
    public static int itemWidth;
    public static GraphicText textFont, specialFont;
    /**
     * selectedIndex and visibleFirstIndex are absolute indexes into the current submenu's labels,
     * and menuIndex picks the submenu; labels are read as MENU_TEXTS[language][menuIndex][item].
     */
    public static int selectedIndex, visibleFirstIndex, menuIndex;
    public static int startOffset;
    /**
     * Number of rows drawn, counted from visibleFirstIndex.
     */
    public int visibleCount;
    public static byte language;
    public boolean scrollable;

    //menuIndex : 0 idiomas, 1 menu principal, 2 en juego, 3 opciones
    public static final String[][][] MENU_TEXTS = {{
        {"Castellano", "English","Fran/cais","Deutsch","netherland","Italian","portugu/ies","CESKI","Polski"}, {"Cargar Juego", "Training", "Opciones", "Registros", "Ayuda", "Cr/aeditos", "Salir"}, {"Continuar", "Elegir c/aamara", "Borrar flechas", "Sonido", "Ayuda", "Salir"}, {"Sonido", "Idioma", "Editar nombre", "Atr/aas"}
    },
    {
        {"Castellano", "English","Fran/cais","Deutsch","netherland","Italian","portugu/ies","CESKI","Polski"}, {"LOAD GAME", "Training", "OPTIONS", "SCORES", "HELP", "CREDITS", "QUIT"}, {"CONTINUE", "CHOOSE CAMERA", "DELETE ARROWS", "SOUND", "HELP", "EXIT"}, {"SOUND", "LANGUAGE", "EDIT NAME", "BACK"}
    },
    {
        {"Castellano", "English","Fran/cais","Deutsch","netherland","Italian","portugu/ies","CESKI","Polski"}, {"Charger partie", "Training", "OPTIONS", "REGISTRES", "AIDE", "CREDITS", "Quitter"}, {"CONTINUER", "CHOISIR CAM/aERA", "EFFACER FL/eECHES", "SON", "AIDE", "SORTIR"}, {"SON", "LANGUE", "/aEDITER NOM", "DERRI/eERE"}
    },
    {
        {"Castellano", "English","Fran/cais","Deutsch","netherland","Italian","portugu/ies","CESKI","Polski"}, {"SPIEL LADEN", "Training", "OPTIONEN", "REGISTER", "HILFE", "CREDITS", "BEENDEN"}, {"WEITER", "KAMERA AUSW/oAHLEN", "PFEILE L/oOSCHEN", "AUDIO", "HILFE", "BEENDEN"}, {"AUDIO", "SPRACHE", "NAME BEARBEITEN", "ZUR/oUCK"}
    },
    {
        {"Castellano", "English","Fran/cais","Deutsch","netherland","Italian","portugu/ies","CESKI","Polski"}, {"Spel laden", "Training", "Opties", "Scores", "Hulp", "Credits", "Stoppen"}, {"Doorgaan", "Camera kiezen", "Pijlen wissen", "Geluid", "Hulp", "Stoppen"}, {"Geluid", "Taal", "Naam veranderen", "Terug"}
    },
    {
        {"Castellano", "English","Fran/cais","Deutsch","netherland","Italian","portugu/ies","CESKI","Polski"}, {"CARICARE GIOCO", "Training", "OZIONI", "PUNTEGGIO", "AIUTO", "Crediti", "USCIRE"}, {"CONTINUARE", "SELEZIONARE CAMERA", "CANCELLARE FRECCE", "SUONO", "AIUTO", "USCIRE"}, {"SUONO", "LINGUA", "EDITARE NOME", "IN DIETRO"}
    },
    {
        {"Castellano", "English","Fran/cais","Deutsch","netherland","Italian","portugu/ies","CESKI","Polski"}, {"CARREGAR JOGO", "Training", "OP/c/nOES", "REGISTOS", "AJUDA", "CR/aEDITOS", "SAIR"}, {"CONTINUAR", "ESCOLHER C/iAMARA", "APAGAR SETAS", "SOM", "AJUDA", "SAIR"}, {"SOM", "L/aINGUA", "EDITAR NOME", "ATR/aAS"}
    },
    {
        {"Castellano", "English","Fran/cais","Deutsch","netherland","Italian","portugu/ies","CESKI","Polski"}, {"NAB/aIT HRU", "Training", "MO/vZNOSTI", "REGISTRACE", "POMOC", "KREDITY", "ODEJ/aIT"}, {"POKRA/vCOVAT", "VYBRAT KAMERU", "SMAZAT /vSIPKY", "ZVUK", "POMOC", "ODEJ/aIT"}, {"ZVUK", "JAZYK", "ZM/vENIT JM/aENO", "ZP/vET"}
    },
    {
        {"Castellano", "English","Fran/cais","Deutsch","netherland","Italian","portugu/ies","CESKI","Polski"}, {"POBIERZ GR/zE", "Training", "OPCJE", "WYNIKI", "POMOC", "KREDYTY", "WYJ/aSCIE"}, {"KONTYNUUJ", "WYBIERZ KAMER/zE", "USU/aN STRZA/lKI", "D/aZWI/zEK", "POMOC", "WYJ/aSCIE"}, {"D/aZWI/zEK", "J/zEZYK", "WPISZ NAZW/zE", "WSTECZ"}
    }
    };

    /**
     * Stores only the fonts and screen size. Nothing can be drawn until initialize has set the
     * layout.
     */
    public Menu(GraphicText f, GraphicText sf, short width, short height) {
        this.textFont = f;
        this.specialFont = sf;
        Menu.width = width;
        Menu.height = height;
    }

    public void initialize(int centerX, int itemHeight, int hPadding, int vPadding,
            short topMargin, short bottomMargin,
            int selectedColor, int normalColor,
            int menuIndex, int selectedIndex,
            byte language) {
        Menu.centerX = centerX;
        Menu.itemHeight = itemHeight;
        Menu.menuIndex = menuIndex;
        Menu.selectedIndex = selectedIndex;
        Menu.language = language;

        Menu.hPadding = hPadding;
        Menu.vPadding = vPadding;
        Menu.selectedColor = selectedColor;
        Menu.normalColor = normalColor;
        Menu.topMargin = topMargin;
        Menu.bottomMargin = bottomMargin;

        // Vertical space left between the top and bottom margins.
        int drawingHeight = height - (topMargin + bottomMargin);

        // Rows are counted from the initial selection, because the window starts there, so entries
        // before it are not in view at first. For example, 9 items, selectedIndex 0, itemHeight
        // 20, height 160 and margins of 20 give drawingHeight 120; 180 > 120, so the list scrolls
        // with 6 rows and startOffset 0.
        visibleCount = MENU_TEXTS[language][menuIndex].length - Menu.selectedIndex;
        if (visibleCount * itemHeight > drawingHeight) {
            scrollable = true;
            visibleFirstIndex = Menu.selectedIndex;
            visibleCount = drawingHeight / itemHeight;
            // Half of the unused height goes above the list, which centres it between the margins.
            startOffset = (height - (topMargin + bottomMargin + (visibleCount * itemHeight))) >> 1;
        } else {
            scrollable = false;
            visibleFirstIndex = Menu.selectedIndex;
            // For example, 4 items of height 20 on a 160-high screen with margins of 20 give
            // startOffset (160 - 120) >> 1 = 20.
            startOffset = (height - (topMargin + bottomMargin + (visibleCount * itemHeight))) >> 1;
        }

        listY = topMargin + startOffset;

        // The bar sits in the rightmost 5 pixels. Its height equals the list height, one pixel
        // more when the leftover space is odd.
        scrollBar = new SimpleScroll((short) (width - 5),//position x,y
                (short) listY,
                (short) 5,//anchura y altura
                (short) (height - (topMargin + (startOffset << 1) + bottomMargin)),
                (short) 1,//marco grosor
                (short) 1,//cursor grosor
                (short) 1,//separacion entre marco y cursor
                0xff0000,//color marco
                0xff0000,//color fondo
                0xff0000);//color barra

        if (scrollable) {
            // The initial selection is passed as the first selectable index, so the cursor
            // percentages count from it.
            updateScrollBar(Menu.selectedIndex);
        }

        updateItemWidth();

        // Centres the box, one character tall plus vPadding above and below, inside each row. For
        // example, itemHeight 20, character height 10 and vPadding 2 give (20 - 14) >> 1 = 3.
        textOffset = (itemHeight - (GraphicText.getCharHeight() + (vPadding << 1))) >> 1;

    }

    /**
     * The box width depends only on the labels currently in view, so it can change as the window
     * scrolls.
     */
    public final void updateItemWidth() {
        itemWidth = measureWidth(visibleFirstIndex, visibleCount, hPadding);
    }

    /**
     * Returns the widest label among indexes first to first+count-1, plus horizontalPadding on
     * both sides; a count of 0 returns just the padding. Widths come from getItemText, so appended
     * status text is included.
     */
    public final int measureWidth(int first, int count, int horizontalPadding) {
        int maxWidth = 0, textWidth;
        for (int i = first; i < first + count; i++) {
            if ((textWidth = GraphicText.tamText(getItemText(i))) > maxWidth) {
                maxWidth = textWidth;
            }

        }
        return maxWidth + (horizontalPadding << 1);
    }


    public void setLanguaje(byte language) {
        this.language = language;
    }

    /**
     * firstSelectable is the lowest selectable index, and both directions wrap around. Any
     * direction other than 2 or 3 only re-measures the width.
     */
    public void select(int direction, int firstSelectable) {
        /* 2 es UP, 3 es down*/
        if (direction == 2) {
            // Up steps back while above firstSelectable. The window slides up one row only when
            // the selection leaves its top.
            if (selectedIndex > firstSelectable) {
                selectedIndex--;
                if (scrollable && selectedIndex < visibleFirstIndex) {
                    visibleFirstIndex--;
                }
            } else {
                // Wrapping to the last item moves the window so that item becomes the bottom row.
                // For example, 9 items with 6 visible give selectedIndex 8 and visibleFirstIndex
                // 3.
                selectedIndex = MENU_TEXTS[language][menuIndex].length - 1;
                if (scrollable) {
                    visibleFirstIndex = selectedIndex - visibleCount + 1;
                }
            }
        } else if (direction == 3) {
            if (selectedIndex < MENU_TEXTS[language][menuIndex].length - 1) {
                selectedIndex++;
                // Down slides the window one row once the selection would fall below its last
                // visible row.
                if (scrollable && selectedIndex - visibleFirstIndex >= visibleCount) {
                    visibleFirstIndex++;
                }
            } else {
                // Wrapping down returns to firstSelectable and puts it on the top row.
                selectedIndex = firstSelectable;
                if (scrollable) {
                    visibleFirstIndex = firstSelectable;
                }
            }
        }
        // Re-measured after every call because the set of visible labels may have changed.
        itemWidth = measureWidth(visibleFirstIndex, visibleCount, hPadding);
        if (scrollable) {
            updateScrollBar(firstSelectable);
        }

    }

    /**
     * Turns the window's position within the items from firstSelectable to the end into start and
     * end percentages for the scroll cursor.
     */
    public final void updateScrollBar(int firstSelectable) {
        // firstSelectable must be below the item count so that total stays positive.
        int total = MENU_TEXTS[language][menuIndex].length - firstSelectable;
        // For example, 9 items, first visible 3 past firstSelectable and 6 visible gives start 33
        // and end 100, where the window ends.
        int startPercent = (visibleFirstIndex - firstSelectable) * 100 / total;
        int endPercent = (visibleFirstIndex - firstSelectable + visibleCount) * 100 / total;
        SimpleScroll.setCursor(startPercent, endPercent);
    }

    public void draw(Graphics g) {
        int i;
        String text;

        // Row i shows item i + visibleFirstIndex, placed itemHeight pixels below the previous row.
        for (i = 0; i < visibleCount; i++) {
            text = getItemText(i + visibleFirstIndex);

            // Selected and unselected boxes have the same geometry and differ only in fill colour.
            if ((i + visibleFirstIndex) == selectedIndex) {
                g.setClip(0, 0, width, height);
                g.setColor(selectedColor);
                g.fillRect(centerX - (itemWidth >> 1), listY + (i * itemHeight) + textOffset, itemWidth, GraphicText.getCharHeight() + (vPadding << 1));
                
            } else {
                g.setClip(0, 0, width, height);
                g.setColor(normalColor);
                g.fillRect(centerX - (itemWidth >> 1), listY + (i * itemHeight) + textOffset, itemWidth, GraphicText.getCharHeight() + (vPadding << 1));
                
            }

            // On the main menu, item 6 is drawn with specialFont instead of textFont.
            if ((i + visibleFirstIndex) == 6 /*Last: quit*/ && menuIndex == 1) { //menuIndex == 1, menu principal
                // The text baseline sits vPadding inside the box, which starts textOffset below
                // the row top.
                specialFont.draw(g,centerX, listY + i * itemHeight + vPadding + textOffset,  text, (byte) 0);
            } else {
                textFont.draw(g, centerX, listY + i * itemHeight + vPadding + textOffset,  text, (byte) 0);
            }
        }

        // The clip is widened to the whole screen again before the scroll bar is drawn.
        g.setClip(0, 0, width, height);
        if (scrollable) {
            SimpleScroll.draw(g);
        }

       
    }

    /**
     * Static lookup into the current language and submenu. index must be valid for that submenu's
     * array.
     */
    public static String getItemText(int index) {
        String text;


        text = MENU_TEXTS[language][menuIndex][index];

        // Options and in-game menus show the current sound and language state
        if (menuIndex == 3 && index == 0) {
            if (!Sonido.muted) {
                text += ": " + "ON";
            } else {
                text += ": " + "OFF";
            }
        }
        // The language entry appends the current language's name, taken from submenu 0 using
        // language as the item index.
        if (menuIndex == 3 && index == 1) {
                text += ": ";
              text+= MENU_TEXTS[language][0][language];
        }

        // Item 3 of the in-game menu is its sound entry, so it gets the same ON/OFF suffix.
        if (menuIndex == 2 && index == 3) {
            if (!Sonido.muted) {
                text += ": " + "ON";
            } else {
                text += ": " + "OFF";
            }
        }


        return text;
    }
}
