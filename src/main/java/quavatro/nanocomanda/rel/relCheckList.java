/*
 * Builds a checklist report as a PDF under the NANO folder on external storage, using rows read
 * through Funcoes.CarregarRSitem. relCheck is the entry point. It creates the folder, writes the
 * company logo to a file if that file is missing, loads the company and checklist header values
 * into the static fields, then opens an iText document and passes it to addCheck. addCheck writes
 * the header, the customer and vehicle lines and up to five photos; createTable then adds one
 * seven-cell row per checklist item, followed by the signature block from assinatura. Most
 * failures are caught locally, so a missing image or row leaves a gap instead of stopping the
 * report.
 */
package quavatro.nanocomanda.rel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

import quavatro.nanocomanda.Funcoes;
import quavatro.nanocomanda.R;
import quavatro.nanocomanda.modFuncoes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Builds a checklist PDF from the database. The static fields below are shared by all calls.
 * DadosEmpresa and DadosCheckList must fill them before addCheck reads them. DadosCheckList blanks
 * its fields first; if the company query returns no rows, the previous report's values stay.
 */
public class relCheckList {
    
    /**
     * Company name, address and phone are set by DadosEmpresa. They stay null until a company row
     * has been read at least once.
     */
    static String Endereco;
    static String Telefone;
    static String NomeEmpresa;
    /**
     * Checklist header values are set by DadosCheckList. A column that is NULL in the database is
     * stored as null, and Java string concatenation in addCheck prints it as the text "null".
     */
    static String strVendedor;
    static String strData;
    static String strCliente;
    static String strCPF;
    static String strFantasia;
    static String strPlaca;
    static String strModelo;
    static String strCor;
    static String strAno;
    /**
     * Returns a bold Times Roman font of the given size. It is used for every header line in
     * addCheck.
     */
    private static Font ROMAN(float parSize) throws DocumentException, IOException {
        Font font = new Font(Font.FontFamily.TIMES_ROMAN,parSize,Font.BOLD);
        return font;
    }
    /**
     * Loads Tahoma from the app's assets with Identity-H encoding and the embed flag set to true.
     * parBold only switches the style between NORMAL and BOLD. The table header uses 7pt bold and
     * the item cells use 8pt normal.
     */
    private static Font TahomaFont(float parSize,Boolean parBold) throws DocumentException, IOException {

        Font font ;
        if (!parBold){
            font = FontFactory.getFont("file:///android_asset/Tahoma.ttf", "Identity-H", true, parSize, com.itextpdf.text.Font.NORMAL, BaseColor.BLACK);
        }else {
            font = FontFactory.getFont("file:///android_asset/Tahoma.ttf", "Identity-H", true, parSize, com.itextpdf.text.Font.BOLD, BaseColor.BLACK);
        }
        return font;
    }
    
    /**
     * Title and subject are both "CheckList_" plus the checklist number. For example, parCheck
     * "42" gives "CheckList_42".
     */
    private static void addMetaData(Document document,String parPedido) {
        document.addTitle("CheckList_"+parPedido);
        document.addSubject("CheckList_"+parPedido);
        document.addKeywords("Nano App PDF");
        document.addAuthor("Nano App");
        document.addCreator("Nano App");
    }
    /**
     * Trims the text, parses it as a long and prints it back, so leading zeros and spaces are
     * removed: " 00042 " becomes "42". Text that is not a number throws NumberFormatException.
     * That exception surfaces at each query built with this value.
     */
    private static String codigoNumerico(String parCodigo) {
        return String.valueOf(Long.parseLong(parCodigo.trim()));
    }
    /**
     * Each added Paragraph holds a single space, so it renders as one blank line of the default
     * font height.
     */
    private static void addEmptyLine(Paragraph paragraph, int number) {
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }
    /**
     * Stores the configured company logo as a JPEG at quality 60, even though the file is named
     * logo.bmp. Any failure (no bytes, undecodable image, storage error) is ignored and leaves no
     * file. In that case relCheck will try again on its next call.
     */
    private static void Logo(){
        
        try {
            
            // The Config row is chosen by modFuncoes.CodConfig, the same key used by DadosEmpresa
            // and the logo query in addCheck.
            byte[] fileBytes= Funcoes.SelectImg("Select Logo from Config Where Codigo='"+modFuncoes.CodConfig+"'");
                
            Bitmap bmp= BitmapFactory.decodeByteArray(fileBytes, 0, fileBytes.length);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 60, bytes);

            // createNewFile returns false when the file already exists. FileOutputStream then
            // truncates and overwrites the file anyway.
            File f = new File(Environment.getExternalStorageDirectory()+"/NANO/logo.bmp");
            f.createNewFile();

            FileOutputStream fo = new FileOutputStream(f);           
            fo.write(bytes.toByteArray());
            fo.close();
        }catch (Exception ex){

        }
    }
    /**
     * Reads the company name, address and phone for the current CodConfig into the static fields.
     * If several rows match, the last row wins. If none match, the fields keep the values from the
     * previous report, or null on the first run.
     */
    private static void DadosEmpresa(){
        
        try {
            ResultSet rs = Funcoes.CarregarRSitem("Select Empresa, Endereco, Telefone "+
            " From Config Where Codigo='"+modFuncoes.CodConfig+"'");
            
            while (rs.next()) {
                NomeEmpresa=rs.getString("Empresa");
                Endereco=rs.getString("Endereco");
                Telefone=rs.getString("Telefone");
            }
            rs.close();
        } catch (Exception ex) {}
    }
    /**
     * Cuts Conteudo to Tamanho characters, or pads it on the left with spaces up to Tamanho. For
     * example, Esq("Loja", 6) gives "  Loja" and Esq("ABCDEFG", 3) gives "ABC". A null Conteudo
     * throws NullPointerException at the length call.
     */
    private static String Esq(String Conteudo,int Tamanho){
        
        String strNovo;
        
        Integer intLength = Conteudo.length();
        if (intLength<= Tamanho){
            strNovo=Conteudo;
        }else {
            strNovo=Conteudo.substring(0,Tamanho);
        }
        if (strNovo.length() < Tamanho) {
            int a = strNovo.length();
            int b = Tamanho - a;
            strNovo = Space(b)+strNovo;
        }
        return strNovo;
    }
    /**
     * Builds a string of parSpace spaces by appending one at a time, so Space(3) gives "   ". The
     * first pass assigns instead of appending because str starts as null.
     */
    private static String Space(Integer parSpace){
        
        String str = null;
        
        Boolean bolPassou=false;
        for (int i = 0; i < parSpace; i++) {
            if (!(bolPassou)){
               str=" ";
               bolPassou=true;
            }else {
               str+=" ";
            }
        }
        return str;
    }
    /**
     * Loads the checklist header (date, customer and vehicle) for one order number and CodConfig.
     * Left joins keep the checklist row even when the customer or car is missing; those columns
     * then come back as null.
     */
    private static void DadosCheckList(String parCheck) {

        // Blanks all fields before the query so a checklist with no matching row does not show the
        // previous report's customer or vehicle.
        strVendedor=strData=strCliente=strCPF=strFantasia=strPlaca=strModelo=strCor=strAno="";
        try {
            // The date is assembled in SQL as day/month/year from Convert calls. Day and month are
            // not zero-padded, and the year takes four characters.
            ResultSet rs = Funcoes.CarregarRSitem("Select TotalCheckList.Codigo, "+ 
            "Convert(Varchar(2), Day(TotalCheckList.Data)) +  '/' + Convert(Varchar(2), Month(TotalCheckList.Data)) + '/' + Convert(Varchar(4), Year(TotalCheckList.Data)) as Data, "+
            " Cliente.Nome, Cliente.CPF, Cliente.Fantasia, Carro.Placa, Carro.Modelo, Carro.Cor, Carro.Ano "+ 
            "From (TotalCheckList left  join Cliente on TotalCheckList.CodCli=Cliente.Codigo) left join Carro on TotalCheckList.CodCarro=Carro.Codigo"+
            "  Where TotalCheckList.CodOrdens="+ codigoNumerico(parCheck) +" And TotalCheckList.CodConfig="+modFuncoes.CodConfig +";");

            while (rs.next()) {
                // The salesperson is the logged-in user from modFuncoes, not a column of the
                // checklist. It is set only when at least one row matches.
                strVendedor=modFuncoes.NomeFunc;
                strData=rs.getString("Data");
                strCliente=rs.getString("Nome");
                strCPF=rs.getString("CPF");
                strFantasia=rs.getString("Fantasia");
                strPlaca=rs.getString("Placa");
                strModelo=rs.getString("Modelo");
                strCor=rs.getString("Cor");
                strAno=rs.getString("Ano");    
            }
           
            rs.close();
         }catch (Exception ex) {}
    }
    /**
     * Returns "OK" once the PDF has been written to NANO/Check_<parCheck>.pdf, and null on any
     * failure. An existing file with the same name is overwritten. A failure while the document is
     * being built closes the stream, deletes the partial file and rethrows, so the outer catch
     * returns null.
     */
    public static String relCheck(Context context,String parCheck) {
        try {
            String url = null;
            Document document = new Document();
            
            // mkdir creates only the last folder level, and its result is ignored. If creation
            // fails, the FileOutputStream below fails and the method returns null.
            File diretorio = new File(Environment.getExternalStorageDirectory()+"/NANO");
            if ((!diretorio.exists())){
                if (diretorio.mkdir()){}
            }
            // The logo file acts as a one-time cache. Once it exists, Logo is not called again, so
            // a logo changed in Config is not rewritten here.
            String path =  Environment.getExternalStorageDirectory()+"/NANO/logo.bmp";
            File file = new File(path);
            if (!file.exists()) {
                Logo();
            }
            // Both loaders must run before addCheck, which reads the static fields they fill.
            // Their own catches already absorb errors, so these outer catches are a second layer.
            try {
                DadosEmpresa();
            }catch (Exception ex) {}
            try {
                DadosCheckList(parCheck);
            }catch (Exception ex) {}
            
            // parCheck is used as it was passed, so " 042" and "42" produce different file names
            // even though both query the same order.
            File pdffile = new File(diretorio, "Check_"+ parCheck+".pdf");
            FileOutputStream fos = new FileOutputStream(pdffile);
            // PdfWriter must be bound to the stream before open, and open must come before any
            // content is added. close writes out the finished PDF.
            try {
                PdfWriter.getInstance(document , fos);
                document.open();
                addMetaData(document,parCheck);
                addCheck(context,document,parCheck);
                document.close();
            } catch (Exception ex) {
                // Closing the stream first releases the file handle so the delete can remove the
                // incomplete PDF.
                fos.close();
                pdffile.delete();
                throw ex;
            }
            url="OK";

            return url;
        }catch (Exception ex) {
            return null;
        }
    }
    /**
     * Adds the item table after the header paragraph, then the signature block. DocumentException
     * and IOException are printed and not rethrown, so relCheck still reports success when the
     * table fails to be added.
     */
    private static void createTable(Context context,Document document,String parCheck) throws BadElementException {
        PdfPTable table = null;
        try {

             // a table with seven columns
            table = new PdfPTable(7);
            // Relative widths sum to 3.9, so each icon column takes about 10% (0.4/3.9), each text
            // column about 18% (0.7/3.9) and the photo column about 15% (0.6/3.9). The table spans
            // the full page width.
            table.setWidthPercentage(100);
            table.setWidths(new float[]{ 0.4f, 0.7f, 0.4f, 0.7f,0.4f, 0.7f,0.6f });
            
            PdfPCell c1 = new PdfPCell(new Phrase("Categorias",TahomaFont(7f,true)));
            // Variable borders are enabled only on the first header cell. Every header cell's
            // border is set to white, so the header row shows no visible lines.
            c1.setUseVariableBorders(true);
            c1.setBorderColor(BaseColor.WHITE);
            c1.setHorizontalAlignment(Element.ALIGN_LEFT);
            table.addCell(c1);
            
            PdfPCell c11 = new PdfPCell(new Phrase("",TahomaFont(7f,true)));
            c11.setBorderColor(BaseColor.WHITE);
            c11.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(c11);
            
            PdfPCell c12 = new PdfPCell(new Phrase("SubCategorias",TahomaFont(7f,true)));
            c12.setBorderColor(BaseColor.WHITE);
            c12.setHorizontalAlignment(Element.ALIGN_LEFT);
            table.addCell(c12);
            
            PdfPCell c13 = new PdfPCell(new Phrase("",TahomaFont(7f,true)));
            c13.setBorderColor(BaseColor.WHITE);
            c13.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(c13);
            
            PdfPCell c14 = new PdfPCell(new Phrase("Respostas",TahomaFont(7f,true)));
            c14.setBorderColor(BaseColor.WHITE);
            c14.setHorizontalAlignment(Element.ALIGN_LEFT);
            table.addCell(c14);
            
            PdfPCell c15 = new PdfPCell(new Phrase("",TahomaFont(7f,true)));
            c15.setBorderColor(BaseColor.WHITE);
            c15.setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(c15);
            
            PdfPCell c16 = new PdfPCell(new Phrase("Fotos",TahomaFont(7f,true)));
            c16.setBorderColor(BaseColor.WHITE);
            c16.setHorizontalAlignment(Element.ALIGN_LEFT);
            table.addCell(c16);
                        
            // The first row (the seven header cells just added) repeats at the top of every page
            // the table spills onto.
            table.setHeaderRows(1);
            try {
                // Each result row is one checklist answer, with its subcategory and category
                // joined through left joins. The icons are fetched one by one by Codigo inside the
                // loop.
                ResultSet rsItens = Funcoes.CarregarRSitem("Select ItensCheckList.Codigo, Categoria.Codigo as CodCat, "+
                " Categoria.Descricao as DesCat, SubCategoria.Codigo as CodSubCat, SubCategoria.Descricao as DesSubCat, "+
                " RespostasCHL.Codigo as CodRes, RespostasCHL.Resposta From (((ItensCheckList left join TotalCheckList on "+
                " ItensCheckList.CodOrdens=TotalCheckList.CodOrdens) left join RespostasCHL on RespostasCHL.Codigo = "+
                " ItensCheckList.CodResposta) left join SubCategoria on RespostasCHL.CodSubCat=SubCategoria.Codigo) Left Join "+
                " Categoria on Categoria.Codigo=SubCategoria.CodCategoria  Where TotalCheckList.CodOrdens="+ codigoNumerico(parCheck) +" And "+
                " TotalCheckList.CodConfig="+modFuncoes.CodConfig +";");
                
                while (rsItens.next()) {
                    
                    // PdfPTable places cells in order, so each item must add exactly seven cells
                    // to line up under the header. An exception partway through is swallowed, the
                    // cells already added for that item stay, and the row is completed with blanks.
                    try{
                        byte[] bit = null;
                        Image icone;
                        ResultSet rs = Funcoes.CarregarRSitem("Select Icone From Categoria "+
                            " Where Codigo="+ rsItens.getString("CodCat") +";");
                        while (rs.next()) {
                            bit=rs.getBytes("Icone");
                        }
                        rs.close();
                        // If the icon query finds no row, bit stays null and Image.getInstance
                        // cannot build an image. Control then jumps to the item's catch, with only
                        // the cells added so far in place.
                        icone = Image.getInstance(bit);
                        icone.scaleAbsoluteWidth(50);
                        icone.scaleAbsoluteHeight(50);
                        
                        table.addCell(icone);
                        PdfPCell cell0 = new PdfPCell(new Phrase(rsItens.getString("DesCat"),TahomaFont(8f,false)));
                        cell0.setHorizontalAlignment(Element.ALIGN_LEFT);
                        table.addCell(cell0);
                        
                        // bit is reset so an icon from the previous lookup is not reused when this
                        // lookup returns no row.
                        bit = null;
                        rs = Funcoes.CarregarRSitem("Select Icone From SubCategoria "+
                            " Where Codigo="+ rsItens.getString("CodSubCat") +";");
                        while (rs.next()) {
                            bit=rs.getBytes("Icone");
                        }
                        rs.close();
                        icone = Image.getInstance(bit);
                        icone.scaleAbsoluteWidth(50);
                        icone.scaleAbsoluteHeight(50);
                        
                        table.addCell(icone);
                        PdfPCell cell1 = new PdfPCell(new Phrase(rsItens.getString("DesSubCat"),TahomaFont(8f,false)));
                        cell1.setHorizontalAlignment(Element.ALIGN_LEFT);
                        table.addCell(cell1);
                        
                        bit = null;
                        rs = Funcoes.CarregarRSitem("Select Icone From RespostasCHL "+
                            " Where Codigo="+ rsItens.getString("CodRes") +";");
                        while (rs.next()) {
                            bit=rs.getBytes("Icone");
                        }
                        rs.close();
                        icone = Image.getInstance(bit);
                        icone.scaleAbsoluteWidth(50);
                        icone.scaleAbsoluteHeight(50);
                        
                        table.addCell(icone);
                        PdfPCell cell2 = new PdfPCell(new Phrase(rsItens.getString("Resposta"),TahomaFont(8f,false)));
                        cell2.setHorizontalAlignment(Element.ALIGN_LEFT);
                        table.addCell(cell2);

                        // bolPassou records whether the item has a non-null photo. bit keeps the
                        // last photo row's bytes.
                        Boolean bolPassou=false;
                            rs = Funcoes.CarregarRSitem("Select Foto From ItensCheckList "+
                            " Where Foto is Not NULL And Codigo="+ rsItens.getString("Codigo") +";");
                            while (rs.next()) {
                                bit=rs.getBytes("Foto");
                                bolPassou=true;
                            }
                        rs.close();
                        if (bolPassou){
                            try {
                                Bitmap bmp = BitmapFactory.decodeByteArray(bit, 0, bit.length);

                                int nWidth = bmp.getWidth();
                                int nHeight = bmp.getHeight();

                                // A portrait photo (width less than height) is turned 90 degrees
                                // so it fills the square 50x50 cell as landscape. For example,
                                // 600x800 becomes 800x600.
                                if (nWidth < nHeight) {
                                    float angle = (float)90;
                                    bmp = rotateImage(bmp, angle);
                                }

                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                // Re-encodes the bitmap as PNG so iText receives a format it can
                                // read. The quality argument has no effect for lossless PNG.
                                bmp.compress(Bitmap.CompressFormat.PNG , 100, stream);

                                icone = Image.getInstance(stream.toByteArray());
                                icone.scaleAbsoluteWidth(50);
                                icone.scaleAbsoluteHeight(50);
                                table.addCell(icone);
                            }catch (Exception ex) { table.completeRow(); }
                        }else {
                            try {
                                // An item without a photo gets a small placeholder image from the
                                // app resources. This still fills the seventh cell and keeps the
                                // next item aligned under the header.
                                Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.clear_img_pdf);

                                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                bmp.compress(Bitmap.CompressFormat.PNG , 10, stream);

                                icone = Image.getInstance(stream.toByteArray());
                                icone.scaleAbsoluteWidth(10);
                                icone.scaleAbsoluteHeight(10);
                                table.addCell(icone);
                            }catch (Exception ex) {}
                        }

                    }catch (Exception ex) { table.completeRow(); }
                }
                // Any failure in the item query or loop ends the table at the rows added so far,
                // and the table is still added to the document below.
                rsItens.close();
            }catch (Exception ex) {}
            
            // The signature block comes right after the table, so it follows the last item row.
            document.add(table);
            document.add(assinatura(parCheck));
    
        } catch (DocumentException e) {
                e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }  
    }
    /**
     * Builds the same company header as addCheck, preceded by three blank lines. Here the logo is
     * not checked for null, so a missing logo throws at scaleAbsoluteWidth, and that exception is
     * not one of the caught types.
     */
    public static Paragraph Topo(String parCheck) throws DocumentException {
        Paragraph preface  = new Paragraph();
        try {
            addEmptyLine(preface, 3);
            preface.add(new LineSeparator());
            addEmptyLine(preface, 1);
            // Esq pads on the left, so a short company name is pushed right by up to 80 spaces.
            preface.add(new Paragraph( Esq(NomeEmpresa,80),ROMAN(14)));       

            Image image = CarregarImg("Select Logo from Config Where Codigo='"+modFuncoes.CodConfig+"'","Logo");
            image.scaleAbsoluteWidth(108);
            image.scaleAbsoluteHeight(50);
            // The offsets in this Chunk constructor shift the logo 1pt right and 24pt down from
            // the text baseline, so it sits beside the name line.
            Chunk c = new Chunk(image,1,-24);
            preface.add(c);
            preface.add(new Paragraph( Esq(Endereco,85),ROMAN(10))); 
            preface.add(new Paragraph( Esq(Telefone,125),ROMAN(10)));  
            preface.add(new LineSeparator());
            addEmptyLine(preface, 1);

        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return preface;
    }
    /**
     * Builds the signature area: the stored signature image, two blank lines, an underscore line,
     * then three blank lines. Without a stored signature, CarregarImg returns null and only the
     * line and blank space remain.
     */
    public static Paragraph assinatura(String parCheck) {
        Paragraph preface  = new Paragraph();
        try {
            // The signature is offset 5pt right and 40pt below the baseline, which places it just
            // above the underscore line added below.
            Chunk foto6 = new Chunk(CarregarImg("Select Assinatura From TotalCheckList Where Assinatura is Not NULL And "+ 
                " CodOrdens="+codigoNumerico(parCheck)+" And CodConfig="+modFuncoes.CodConfig+";","Assinatura"),5,-40);
            preface.add(foto6);
        }catch (Exception ex) {}
       try {
           
            // Right alignment applies to the whole paragraph, including the signature image and
            // the underscore line.
            preface.setAlignment(Element.ALIGN_RIGHT);
            addEmptyLine(preface, 2);
            preface.add("______________");
            preface.setAlignment(Element.ALIGN_RIGHT);
            addEmptyLine(preface, 3);

       } catch (Exception e) {
            
       }
       return preface;
    }
    /**
     * Returns a paragraph holding NANO/bottom.jpeg from external storage, scaled to 520x65. If the
     * image cannot be loaded, the error is printed and an empty paragraph is returned.
     */
    public static Paragraph rodape(String parCheck){
        Paragraph preface  = new Paragraph();
        try {
            // Reads the image from a file path, not from the database as the other images are.
            Image image = Image.getInstance(Environment.getExternalStorageDirectory()+"/NANO/bottom.jpeg");
            image.scaleAbsoluteWidth(520);
            image.scaleAbsoluteHeight(65);
            Chunk c = new Chunk(image,1,-24); 
            preface.add(c);
            preface.setAlignment(Element.ALIGN_BOTTOM);

        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return preface;
    }
    /**
     * Rotates by degree only when src is portrait. A landscape or square bitmap is returned
     * unchanged, whatever degree is passed.
     */
    public static Bitmap rotateImage(Bitmap src, float degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap bmp;
        int width = src.getWidth();
        int height = src.getHeight();
        // Repeats the portrait check done by the callers, so calling this method alone never
        // rotates a landscape image.
        if (width<height){
            bmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        }else {
            bmp=src;
        }
        return bmp;
    }
    /**
     * Runs parQuery and decodes the parColuna bytes of the last row into a bitmap. A portrait
     * bitmap is turned landscape, and the result is re-encoded as PNG and fitted within 103x50
     * points with its aspect ratio kept. Returns null when no row matches or when any step fails.
     */
    private static Image CarregarImg(String parQuery,String parColuna) {
        
        Image icone = null;;
        Boolean bolPassou=false;
        try {

            Bitmap bmp = null;
            try {
                ResultSet rs = Funcoes.CarregarRSitem(parQuery);
                try {
                    while (rs.next()) {
                        // A null column value or undecodable bytes throws here or at the size
                        // reads below. The outer catch then returns null.
                        bmp = BitmapFactory.decodeByteArray(rs.getBytes(parColuna), 0, rs.getBytes(parColuna).length);
                        bolPassou=true;
                    }
                } finally {
                    rs.close();
                }
            } catch (SQLException ex) {}

            // bolPassou, not bmp, decides whether an image is built. A row whose bytes decode to
            // null therefore fails at getWidth and ends with a null result.
            if (bolPassou){
                int nWidth = bmp.getWidth();
                int nHeight = bmp.getHeight();
                
                if (nWidth < nHeight) {
                    float angle = (float)90;
                    bmp = rotateImage(bmp, angle);
                }

                ByteArrayOutputStream stream = new ByteArrayOutputStream();

                bmp.compress(Bitmap.CompressFormat.PNG , 100, stream);

                icone = Image.getInstance(stream.toByteArray());
                // scaleToFit keeps proportions: an 800x600 photo becomes about 67x50. The photo
                // callers keep this size; addCheck and Topo override it with a fixed 108x50 for
                // the logo.
                icone.scaleToFit(103,50);
            }
        }catch (Exception ex){
        }

        return icone;
    }
    /**
     * Writes the report body in order: company header, checklist line, customer data, vehicle data
     * and photos as one paragraph, then the item table, then a page break. It relies on the static
     * fields filled by DadosEmpresa and DadosCheckList, and a null NomeEmpresa, Endereco or
     * Telefone makes Esq throw, which aborts the report in relCheck.
     */
    private static void addCheck(Context context,Document document,String parCheck)throws DocumentException, MalformedURLException {

        try {
            Paragraph preface  = new Paragraph();
            preface.add(new LineSeparator());
            addEmptyLine(preface, 1);
            preface.add(new Paragraph( Esq(NomeEmpresa,80),ROMAN(14)));       

            // Unlike Topo, the logo chunk is added only when an image was found, so a company
            // without a logo still gets a header.
            Image image = CarregarImg("Select Logo from Config Where Codigo='"+modFuncoes.CodConfig+"'","Logo");
            if (image != null) {
                image.scaleAbsoluteWidth(108);
                image.scaleAbsoluteHeight(50);
                Chunk c = new Chunk(image,1,-24);
                preface.add(c);
            }
            preface.add(new Paragraph( Esq(Endereco,85),ROMAN(10))); 
            preface.add(new Paragraph( Esq(Telefone,125),ROMAN(10)));  
            preface.add(new LineSeparator());
            addEmptyLine(preface, 1);
                        
            // Together with the blank line above, this leaves three blank lines between the header
            // separator and the checklist line.
            addEmptyLine(preface, 2);   
            // Space(5) and Space(40) insert literal runs of spaces, which spread the number,
            // salesperson and date across one line.
            preface.add(new Paragraph("Nº CheckList: "+parCheck+Space(5)+"Vendedor(a): "+strVendedor+Space(40)+"Data: "+strData,ROMAN(11)));
            
            addEmptyLine(preface, 1); 
            preface.add(new Paragraph("Dados do Cliente",ROMAN(11)));
            preface.add(new LineSeparator());
            addEmptyLine(preface, 1); 
            // Each value is followed by ten spaces, including the last one, so the line ends in
            // padding.
            preface.add(new Paragraph("Nome: "+strCliente+Space(10)+"CPF: "+strCPF+Space(10)+"Fantasia: "+strFantasia+Space(10),ROMAN(10)));   
            
            addEmptyLine(preface, 1); 
            preface.add(new Paragraph("Dados do Veículo",ROMAN(11)));
            preface.add(new LineSeparator());
            addEmptyLine(preface, 1); 
            preface.add(new Paragraph("Placa: "+strPlaca+Space(10)+"Modelo: "+strModelo+Space(10)+"Cor: "+strCor+Space(10)+"Ano: "+strAno,ROMAN(10)));   
            
            addEmptyLine(preface, 1); 
            preface.add(new Paragraph("Fotos",ROMAN(11)));
            preface.add(new LineSeparator());
            addEmptyLine(preface, 1); 
            
            // Each photo is in its own try, so a failure while building or adding one photo only
            // skips that photo. The x offset grows from 1 to 5 across the five photos, and each
            // one drops 40pt below the baseline.
            try{
                Chunk foto1 = new Chunk(CarregarImg("Select Foto1 From TotalCheckList Where Foto1 is Not NULL And "+ 
                    " CodOrdens="+codigoNumerico(parCheck)+" And CodConfig="+modFuncoes.CodConfig+";","Foto1"),1,-40);
                preface.add(foto1);
            }catch (Exception ex) {}
            
            try{
                Chunk foto2 = new Chunk(CarregarImg("Select Foto2 From TotalCheckList Where Foto2 is Not NULL And "+ 
                    " CodOrdens="+codigoNumerico(parCheck)+" And CodConfig="+modFuncoes.CodConfig+";","Foto2"),2,-40);
                preface.add(foto2);
            }catch (Exception ex) {}
            
            try{
                Chunk foto3 = new Chunk(CarregarImg("Select Foto3 From TotalCheckList Where Foto3 is Not NULL And "+ 
                    " CodOrdens="+codigoNumerico(parCheck)+" And CodConfig="+modFuncoes.CodConfig+";","Foto3"),3,-40);
                preface.add(foto3);
            }catch (Exception ex) {}
            try{
                Chunk foto4 = new Chunk(CarregarImg("Select Foto4 From TotalCheckList Where Foto4 is Not NULL And "+ 
                    " CodOrdens="+codigoNumerico(parCheck)+" And CodConfig="+modFuncoes.CodConfig+";","Foto4"),4,-40);
                preface.add(foto4);
            }catch (Exception ex) {}
            try{
                Chunk foto5 = new Chunk(CarregarImg("Select Foto5 From TotalCheckList Where Foto5 is Not NULL And "+ 
                    " CodOrdens="+codigoNumerico(parCheck)+" And CodConfig="+modFuncoes.CodConfig+";","Foto5"),5,-40);
                preface.add(foto5);
            }catch (Exception ex) {}
            // The header paragraph must be added before createTable, because the table and
            // signature are added directly to the document after it.
            document.add(preface);
            createTable(context,document,parCheck);
            
            // The page break comes after the signature block, so content added to the document
            // later starts on a new page.
            document.newPage();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
